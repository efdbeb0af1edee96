// Stand-in for the graph library's graph: keeps its nodes, attributes, graph manager and the node that nests it.
package com.tomsawyer.graph;

import java.util.ArrayList;
import java.util.List;

import com.tomsawyer.graphicaldrawing.TSEGraphManager;

/**
 * A graph of nodes; a child graph knows the node that owns it.
 */
public class TSGraph extends TSAttributed
{
	private final TSEGraphManager graphManager;
	private final List<TSNode> nodes = new ArrayList<TSNode>();
	private TSNode parent;

	protected TSGraph(TSEGraphManager graphManager)
	{
		this.graphManager = graphManager;
	}

	/** The graph manager that created this graph. */
	public TSEGraphManager getOwnerGraphManager()
	{
		return graphManager;
	}

	/** The node this graph is the child graph of, null for a top graph. */
	public TSNode getParent()
	{
		return parent;
	}

	/** Called when a node takes this graph as its child graph. */
	protected void setParent(TSNode parent)
	{
		this.parent = parent;
	}

	/** The nodes of this graph in creation order, as a new mutable list. */
	@SuppressWarnings("rawtypes")
	public List nodes()
	{
		return new ArrayList<TSNode>(nodes);
	}

	/** Registers a node created in this graph. */
	protected void insert(TSNode node)
	{
		nodes.add(node);
	}
}
