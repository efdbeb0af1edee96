// Stand-in for the graph library's Swing layout worker: keeps its command; lays out nothing.
package com.tomsawyer.interactive.command.editing;

/**
 * Worker of a layout command; processEventsAfterLayout is the hook run after a layout.
 */
public class TSSwingLayoutWorker extends TSBaseLayoutWorker
{
	private final TSELayoutCommand command;

	public TSSwingLayoutWorker(TSELayoutCommand command)
	{
		this.command = command;
	}

	/** Post-layout processing; does nothing here. */
	public void processEventsAfterLayout()
	{
	}
}
