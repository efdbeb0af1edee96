package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.ADS_DIALOG; only its class literal is used.
 */
public class ADSDialogProgramNode {
}
