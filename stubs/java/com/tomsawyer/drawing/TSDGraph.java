// Stand-in for the graph library's drawing-level graph: adds nothing to the plain graph.
package com.tomsawyer.drawing;

import com.tomsawyer.graph.TSGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;

/**
 * Graph with drawing data (none kept: nothing is drawn).
 */
public class TSDGraph extends TSGraph
{
	protected TSDGraph(TSEGraphManager graphManager)
	{
		super(graphManager);
	}
}
