package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.DAL_FILE; only its class literal is used.
 */
public class DALFileNode {
}
