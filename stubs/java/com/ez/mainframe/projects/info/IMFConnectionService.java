// Stand-in for the host workbench's service that hands out the handler of a mainframe project.
package com.ez.mainframe.projects.info;

/**
 * Gives the handler through which work reaches a project's repository database.
 */
public interface IMFConnectionService {

	/**
	 * @param projectName
	 *            the project
	 * @param context
	 *            not used (callers pass null)
	 * @return the handler of the project
	 */
	IMFProjectHandler getProjectHandler(String projectName, Object context);
}
