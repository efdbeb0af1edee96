// Stand-in for the host workbench's id segment of a job as known to the job scheduler, identified
// by the job name and an optional owner object.
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/**
 * Id segment of a scheduled job.
 */
public class EZSourceAAUTOJobIDSg extends EZSegment {

	private final String jobName;
	private final Object owner;

	/**
	 * @param jobName
	 *            job name
	 * @param owner
	 *            owner of the job, may be null
	 */
	public EZSourceAAUTOJobIDSg(String jobName, Object owner) {
		this.jobName = jobName;
		this.owner = owner;
	}

	@Override
	protected Object[] identity() {
		return new Object[] { jobName, owner };
	}
}
