package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.ADS_PROCESS; only its class literal is used.
 */
public class ADSProcessProgramNode {
}
