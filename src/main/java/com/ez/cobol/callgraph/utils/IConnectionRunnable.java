package com.ez.cobol.callgraph.utils;

import com.ez.ezsource.connection.EZSourceConnection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Work that {@link Utils#collectDataFromBridge(IProgressMonitor, String, IConnectionRunnable)} runs on
 * the locked connection of a project.
 */
public interface IConnectionRunnable {

	/**
	 * Does the work on the project connection; the monitor is a child of 70 of the caller's 100 units.
	 */
	void runWithProgress(EZSourceConnection conn, IProgressMonitor monitor);
}
