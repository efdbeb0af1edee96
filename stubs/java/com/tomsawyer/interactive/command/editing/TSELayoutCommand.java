// Stand-in for the graph library's layout command: keeps the graph, canvas, input data and kind it is given; lays out nothing.
package com.tomsawyer.interactive.command.editing;

import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.interactive.command.TSCommand;
import com.tomsawyer.interactive.swing.TSSwingCanvas;
import com.tomsawyer.service.TSServiceInputData;

/**
 * Layout of a graph with the given input data (whose constraints a test can read).
 */
public class TSELayoutCommand extends TSCommand
{
	private final TSEGraph graph;
	private final TSSwingCanvas canvas;
	private final TSServiceInputData inputData;
	private final int kind;
	private boolean coalesced;

	public TSELayoutCommand(TSEGraph graph, TSSwingCanvas canvas, TSServiceInputData inputData, int kind)
	{
		this.graph = graph;
		this.canvas = canvas;
		this.inputData = inputData;
		this.kind = kind;
	}

	/** The worker that would run the layout. */
	protected TSBaseLayoutWorker createLayoutWorker()
	{
		return new TSSwingLayoutWorker(this);
	}

	public void setCoalesced(boolean coalesced)
	{
		this.coalesced = coalesced;
	}
}
