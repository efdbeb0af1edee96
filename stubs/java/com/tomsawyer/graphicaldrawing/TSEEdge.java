// Stand-in for the graph library's displayable edge: source and target node, tooltip and attributes.
package com.tomsawyer.graphicaldrawing;

import com.tomsawyer.graph.TSGraphMember;
import com.tomsawyer.graph.TSNode;

/**
 * A directed edge; registers itself as out edge of its source and in edge of its target.
 */
public class TSEEdge extends TSGraphMember
{
	private final TSENode source;
	private final TSENode target;
	private String tooltipText;

	TSEEdge(TSENode source, TSENode target)
	{
		this.source = source;
		this.target = target;
		source.addOutEdge(this);
		target.addInEdge(this);
	}

	public TSNode getTargetNode()
	{
		return target;
	}

	/** The node at the other end from the given one, null if the given node is not an end of this edge. */
	public TSENode getOtherNode(TSENode node)
	{
		if (node == source)
			return target;
		if (node == target)
			return source;
		return null;
	}

	/** True if source and target lie in different graphs. */
	public boolean isIntergraph()
	{
		return source.getOwnerGraph() != target.getOwnerGraph();
	}

	public String getTooltipText()
	{
		return tooltipText;
	}

	public void setTooltipText(String tooltipText)
	{
		this.tooltipText = tooltipText;
	}
}
