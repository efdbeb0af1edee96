package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.SMART_SUBROUTINE; only its class literal is used.
 */
public class SmartSubroutineNode {
}
