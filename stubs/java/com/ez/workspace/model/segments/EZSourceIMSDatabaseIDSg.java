// Stand-in for the host workbench's id segment of an IMS database, identified by its name.
package com.ez.workspace.model.segments;

/**
 * Id segment of an IMS database.
 */
public class EZSourceIMSDatabaseIDSg extends EZSourceResourceIDSg {

	public EZSourceIMSDatabaseIDSg(String name) {
		super(name);
	}
}
