package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entries CallgraphNodeLegendInfo.IDMSX_RECORD and CallgraphNodeLegendInfo.IDMS_RECORD; only its class literal is used.
 */
public class IdmsRecordNode {
}
