package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of the legend entry CallgraphNodeLegendInfo.QUEUE_MANAGER; only its class literal is used.
 */
public class QueueManagerNode {
}
