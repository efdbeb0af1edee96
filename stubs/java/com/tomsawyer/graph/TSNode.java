// Stand-in for the graph library's node: a named attribute container inside one graph.
package com.tomsawyer.graph;

import com.tomsawyer.graphicaldrawing.TSEGraphManager;

/**
 * A node with a name, owned by one graph.
 */
public abstract class TSNode extends TSGraphMember
{
	private final TSGraph ownerGraph;
	private Object name;

	protected TSNode(TSGraph ownerGraph)
	{
		this.ownerGraph = ownerGraph;
	}

	/** The graph that contains this node. */
	public TSGraph getOwnerGraph()
	{
		return ownerGraph;
	}

	/** The graph manager of the graph that contains this node. */
	public TSEGraphManager getOwnerGraphManager()
	{
		return ownerGraph.getOwnerGraphManager();
	}

	/** The name given with setName, null if none. */
	public Object getName()
	{
		return name;
	}

	/** Sets the name (the node's label). */
	public void setName(Object name)
	{
		this.name = name;
	}
}
