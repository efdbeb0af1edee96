// Stand-in for the host workbench's id segment of a project, identified by the project name.
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;
import com.ez.mainframe.model.ProjectInfo;

/**
 * Id segment of a project.
 */
public class EZSourceProjectIDSg extends EZSegment {

	private final ProjectInfo projectInfo;

	public EZSourceProjectIDSg(ProjectInfo projectInfo) {
		this.projectInfo = projectInfo;
	}

	public ProjectInfo getProjectInfo() {
		return projectInfo;
	}

	public String getProjectName() {
		return projectInfo.getName();
	}

	@Override
	protected Object[] identity() {
		return new Object[] { projectInfo.getName() };
	}
}
