// Stand-in for the graph library's graph manager: attributes, its graphs, the main display graph, builders and canvas.
package com.tomsawyer.graphicaldrawing;

import java.util.ArrayList;
import java.util.List;

import com.tomsawyer.graph.TSAttributed;
import com.tomsawyer.graph.TSGraph;
import com.tomsawyer.graph.TSGraphMember;
import com.tomsawyer.graphicaldrawing.builder.TSEdgeBuilder;
import com.tomsawyer.graphicaldrawing.builder.TSNodeBuilder;
import com.tomsawyer.interactive.swing.TSSwingCanvas;

/**
 * Owns graphs (addGraph) and the edges between their nodes. The main display graph is the one set, else the first
 * graph added.
 */
public class TSEGraphManager extends TSAttributed
{
	private final List<TSEGraph> graphs = new ArrayList<TSEGraph>();
	private final TSNodeBuilder nodeBuilder = new TSNodeBuilder();
	private final TSEdgeBuilder edgeBuilder = new TSEdgeBuilder();
	private final TSSwingCanvas canvas = new TSSwingCanvas();
	private TSEGraph mainDisplayGraph;

	public TSEGraphManager()
	{
	}

	/** Creates and registers a new empty graph. */
	public TSGraph addGraph()
	{
		TSEGraph graph = new TSEGraph(this);
		graphs.add(graph);
		return graph;
	}

	public TSGraph getMainDisplayGraph()
	{
		if (mainDisplayGraph == null && !graphs.isEmpty())
			return graphs.get(0);
		return mainDisplayGraph;
	}

	public void setMainDisplayGraph(TSEGraph graph)
	{
		this.mainDisplayGraph = graph;
	}

	/** Adds an edge source to target; the nodes may lie in different graphs. */
	public TSGraphMember addEdge(TSENode source, TSENode target)
	{
		return new TSEEdge(source, target);
	}

	public TSNodeBuilder getNodeBuilder()
	{
		return nodeBuilder;
	}

	public TSEdgeBuilder getEdgeBuilder()
	{
		return edgeBuilder;
	}

	/** The canvas the graphs would be shown on (draws nothing). */
	public Object getCurrentCanvas()
	{
		return canvas;
	}
}
