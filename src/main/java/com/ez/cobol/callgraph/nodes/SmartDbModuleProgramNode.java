package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.SMART_DB_MODULE; only its class literal is used.
 */
public class SmartDbModuleProgramNode {
}
