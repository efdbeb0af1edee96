// Stand-in for the host workbench's id segment of an SQL table, identified by its name.
package com.ez.workspace.model.segments;

/**
 * Id segment of an SQL table.
 */
public class EZSourceSQLTableIDSg extends EZSourceResourceIDSg {

	public EZSourceSQLTableIDSg(String name) {
		super(name);
	}
}
