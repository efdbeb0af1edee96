// Stand-in for the graph library's displayable graph: creates its nodes.
package com.tomsawyer.graphicaldrawing;

import com.tomsawyer.drawing.TSDGraph;
import com.tomsawyer.graph.TSNode;

/**
 * A graph created by a graph manager (addGraph); its nodes are TSENodes.
 */
public class TSEGraph extends TSDGraph
{
	TSEGraph(TSEGraphManager graphManager)
	{
		super(graphManager);
	}

	/** Adds a new, unnamed node to this graph. */
	public TSNode addNode()
	{
		TSENode node = new TSENode(this);
		insert(node);
		return node;
	}

	/** Records the project node that nests this graph. */
	void nestIn(TSENode node)
	{
		setParent(node);
	}
}
