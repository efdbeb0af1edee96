// Stand-in for the host workbench's unit of work on a project's repository database.
package com.ez.mainframe.projects.info;

import com.ez.ezsource.connection.EZSourceConnection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Work that runs on a connection to a project's repository database, under a project lock.
 */
public interface IMFRunnable {

	void run(EZSourceConnection conn, IProgressMonitor monitor);
}
