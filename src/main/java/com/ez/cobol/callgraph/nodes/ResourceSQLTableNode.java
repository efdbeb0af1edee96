package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.SQL_TABLE; only its class literal is used.
 */
public class ResourceSQLTableNode {
}
