package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.MAP; only its class literal is used.
 */
public class NaturalMapNode {
}
