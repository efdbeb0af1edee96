package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.PL1; only its class literal is used.
 */
public class PLIProgramNode {
}
