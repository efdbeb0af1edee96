// Stand-in for the graph library's node builder: creates nodes in a graph and gives them its default attributes.
package com.tomsawyer.graphicaldrawing.builder;

import java.util.Collection;

import com.tomsawyer.graph.TSAttributed;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;

/**
 * Node factory of a graph manager; its attributes (e.g. "uiStyle") and resizability are copied onto each new node.
 */
public class TSNodeBuilder extends TSAttributed
{
	private int resizability;

	/** Creates a node in the graph with this builder's defaults. */
	public TSENode addNode(TSEGraph graph)
	{
		TSENode node = (TSENode) graph.addNode();
		node.setResizability(resizability);
		for (Object name : (Collection<?>) getAttributeNames())
			node.setAttribute(name.toString(), getAttributeValue(name.toString()));
		return node;
	}

	/** Default resizability of new nodes. */
	public void setResizability(int resizability)
	{
		this.resizability = resizability;
	}
}
