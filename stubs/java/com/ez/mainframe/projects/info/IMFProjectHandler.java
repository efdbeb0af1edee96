// Stand-in for the host workbench's handler of one mainframe project: runs work on a connection to
// the project's repository database (here an in-memory H2 database, see
// com.ez.standin.repositorydb.ProjectDatabases). Shared locks never exclude each other, and no
// other kind is asked for, so no lock is held; each call, nested ones included, gets a connection
// of its own, which keeps its parameter temp tables apart.
package com.ez.mainframe.projects.info;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;

import org.eclipse.core.runtime.IProgressMonitor;

public class IMFProjectHandler {

	private final String projectName;

	private final String jdbcUrl;

	/**
	 * @param projectName
	 *            the project
	 * @param jdbcUrl
	 *            URL of the project's repository database, already created
	 */
	public IMFProjectHandler(String projectName, String jdbcUrl) {
		this.projectName = projectName;
		this.jdbcUrl = jdbcUrl;
	}

	/**
	 * Runs the work on a new connection to the project's database and returns when it is done.
	 * 
	 * @param handler
	 *            the handler itself (not used)
	 * @throws ExecutionException
	 *             when no connection could be opened or the work failed
	 */
	public void executeWithLock(IMFProjectHandler handler, IMFRunnable runnable, LockType lockType, IProgressMonitor monitor)
			throws InterruptedException, ExecutionException {
		try (Connection connection = DriverManager.getConnection(jdbcUrl)) {
			runnable.run(new EZSourceConnection(connection), monitor);
		} catch (SQLException | RuntimeException e) {
			throw new ExecutionException("work on project " + projectName + " failed", e);
		}
	}
}
