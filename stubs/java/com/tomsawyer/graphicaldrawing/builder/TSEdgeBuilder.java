// Stand-in for the graph library's edge builder: creates edges through the graph manager.
package com.tomsawyer.graphicaldrawing.builder;

import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;

/**
 * Edge factory of a graph manager.
 */
public class TSEdgeBuilder
{
	/** Creates an edge from source to target. */
	public TSEEdge addEdge(TSEGraphManager graphManager, TSENode source, TSENode target)
	{
		return (TSEEdge) graphManager.addEdge(source, target);
	}
}
