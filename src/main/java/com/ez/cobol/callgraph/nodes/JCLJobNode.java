package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.JCL_JOB; only its class literal is used.
 */
public class JCLJobNode {
}
