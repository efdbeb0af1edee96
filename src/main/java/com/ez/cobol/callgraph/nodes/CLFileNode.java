package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.CL_FILE; only its class literal is used.
 */
public class CLFileNode {
}
