package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entries CallgraphNodeLegendInfo.IDMSX_SET and CallgraphNodeLegendInfo.IDMS_SET; only its class literal is used.
 */
public class IdmsSetNode {
}
