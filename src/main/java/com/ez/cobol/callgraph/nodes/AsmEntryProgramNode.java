package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.ASSEMBLER_ENTRY_POINT; only its class literal is used.
 */
public class AsmEntryProgramNode {
}
