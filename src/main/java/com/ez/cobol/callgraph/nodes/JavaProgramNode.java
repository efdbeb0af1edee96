package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.JAVA_PROGRAM; only its class literal is used.
 */
public class JavaProgramNode {
}
