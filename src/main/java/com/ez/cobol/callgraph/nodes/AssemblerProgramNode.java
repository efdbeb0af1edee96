package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.ASSEMBLER; only its class literal is used.
 */
public class AssemblerProgramNode {
}
