// Stand-in for the host workbench's id segment that carries a properties-view node (published as
// the Properties-view selection).
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/**
 * Id segment wrapping a properties-view node.
 */
public class EZSourceMainframeNodeIdSg extends EZSegment {

	private final Object node;

	public EZSourceMainframeNodeIdSg(Object node) {
		this.node = node;
	}

	@Override
	protected Object[] identity() {
		return new Object[] { node };
	}
}
