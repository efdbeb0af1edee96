package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.COBOL_VARIABLE; only its class literal is used.
 */
public class CobolVariableNode {
}
