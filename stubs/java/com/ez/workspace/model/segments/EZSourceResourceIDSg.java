// Stand-in for the host workbench's id segment of a named mainframe resource (file, job, table,
// queue...), compared by class and values.
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/**
 * Id segment of a named resource; the resource segments with a name only use it as is.
 */
public abstract class EZSourceResourceIDSg extends EZSegment {

	private final String resourceName;

	protected EZSourceResourceIDSg(String resourceName) {
		this.resourceName = resourceName;
	}

	/**
	 * @return the resource name
	 */
	public String getResourceName() {
		return resourceName;
	}

	@Override
	protected Object[] identity() {
		return new Object[] { resourceName };
	}
}
