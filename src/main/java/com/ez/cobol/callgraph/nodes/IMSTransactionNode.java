package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.IMS_TRANSACTION; only its class literal is used.
 */
public class IMSTransactionNode {
}
