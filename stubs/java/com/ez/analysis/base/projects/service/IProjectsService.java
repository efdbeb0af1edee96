// Stand-in for the host workbench's service that lists the projects of the workspace.
package com.ez.analysis.base.projects.service;

import java.util.List;

import com.ez.mainframe.model.ProjectInfo;

/**
 * Lists the projects of the workspace.
 */
public interface IProjectsService {

	/**
	 * @return the projects of the workspace
	 */
	List<ProjectInfo> getProjects();
}
