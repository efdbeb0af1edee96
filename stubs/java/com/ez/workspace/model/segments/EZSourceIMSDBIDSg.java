// Stand-in for the host workbench's id segment of an IMS resource (terminal, terminal or
// transaction), identified by its name and resource type.
package com.ez.workspace.model.segments;

/**
 * Id segment of an IMS resource (19 terminal, 21 terminal or transaction).
 */
public class EZSourceIMSDBIDSg extends EZSourceResourceIDSg {

	private final int resourceType;

	public EZSourceIMSDBIDSg(String name, int resourceType) {
		super(name);
		this.resourceType = resourceType;
	}

	@Override
	protected Object[] identity() {
		return new Object[] { getResourceName(), resourceType };
	}
}
