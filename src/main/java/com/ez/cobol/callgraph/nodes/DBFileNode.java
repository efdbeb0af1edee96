package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.DB_FILE; only its class literal is used.
 */
public class DBFileNode {
}
