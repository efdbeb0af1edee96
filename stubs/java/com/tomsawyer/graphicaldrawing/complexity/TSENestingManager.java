// Stand-in for the graph library's nesting manager: marks a node as expanded (its child graph shown); draws nothing.
package com.tomsawyer.graphicaldrawing.complexity;

import com.tomsawyer.graphicaldrawing.TSENode;

/**
 * Expands nodes that nest a child graph.
 */
public class TSENestingManager
{
	/** Marks the node as expanded. */
	public static void expand(TSENode node)
	{
		node.setExpanded(true);
	}
}
