// Stand-in for the host workbench's id segment of a Datacom table, identified by its name.
package com.ez.workspace.model.segments;

/**
 * Id segment of a Datacom table.
 */
public class EZSourceDatacomTableIDSg extends EZSourceResourceIDSg {

	public EZSourceDatacomTableIDSg(String name) {
		super(name);
	}
}
