// Stand-in for the graph library's displayable node: name/text, tooltip, in/out edges and a nested child graph.
package com.tomsawyer.graphicaldrawing;

import java.util.ArrayList;
import java.util.List;

import com.tomsawyer.graph.TSGraph;
import com.tomsawyer.graph.TSNode;

/**
 * A node of a TSEGraph. Its text is its name as a String.
 */
public class TSENode extends TSNode
{
	private final List<TSEEdge> inEdges = new ArrayList<TSEEdge>();
	private final List<TSEEdge> outEdges = new ArrayList<TSEEdge>();
	private String tooltipText;
	private int resizability;
	private TSEGraph childGraph;
	private boolean expanded;

	TSENode(TSEGraph ownerGraph)
	{
		super(ownerGraph);
	}

	/** The label text: the name as a String, null if the node has no name. */
	public String getText()
	{
		return getName() == null ? null : getName().toString();
	}

	public String getTooltipText()
	{
		return tooltipText;
	}

	public void setTooltipText(String tooltipText)
	{
		this.tooltipText = tooltipText;
	}

	/** Resizability mode (kept only; nothing is drawn). */
	public void setResizability(int resizability)
	{
		this.resizability = resizability;
	}

	/** Incoming edges in creation order (a new list). */
	@SuppressWarnings("rawtypes")
	public List inEdges()
	{
		return new ArrayList<TSEEdge>(inEdges);
	}

	/** Outgoing edges in creation order (a new list). */
	@SuppressWarnings("rawtypes")
	public List outEdges()
	{
		return new ArrayList<TSEEdge>(outEdges);
	}

	/** Incident edges (in, then out) whose other end lies in another graph; the flags select nothing more here. */
	@SuppressWarnings("rawtypes")
	public List buildIncidentIntergraphEdgeList(boolean a, boolean b, boolean c, boolean d, boolean e)
	{
		List<TSEEdge> list = new ArrayList<TSEEdge>();
		for (TSEEdge edge : inEdges)
			if (edge.isIntergraph())
				list.add(edge);
		for (TSEEdge edge : outEdges)
			if (edge.isIntergraph())
				list.add(edge);
		return list;
	}

	/** The nested child graph, null when none. */
	public TSGraph getChildGraph()
	{
		return childGraph;
	}

	/** Nests the graph in this node; the graph's parent becomes this node. */
	public void setChildGraph(TSEGraph childGraph)
	{
		this.childGraph = childGraph;
		if (childGraph != null)
			childGraph.nestIn(this);
	}

	/** True once the nesting manager expanded this node. */
	public boolean isExpanded()
	{
		return expanded;
	}

	/** Set by TSENestingManager. */
	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	void addInEdge(TSEEdge edge)
	{
		inEdges.add(edge);
	}

	void addOutEdge(TSEEdge edge)
	{
		outEdges.add(edge);
	}
}
