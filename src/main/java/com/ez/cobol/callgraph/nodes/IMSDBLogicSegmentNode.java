package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.IMS_DB_LOGIC_SEGMENT; only its class literal is used.
 */
public class IMSDBLogicSegmentNode {
}
