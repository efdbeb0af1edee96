// Stand-in for the graph library's graph member (node or edge): an attribute container.
package com.tomsawyer.graph;

/**
 * Common supertype of nodes and edges.
 */
public abstract class TSGraphMember extends TSAttributed
{
}
