// Stand-in for the host workbench's id segment of a DBI table, identified by its id and name.
package com.ez.workspace.model.segments;

/**
 * Id segment of a DBI table.
 */
public class EZSourceDBIIDSg extends EZSourceResourceIDSg {

	private final Integer id;

	/**
	 * @param id
	 *            resource id of the table
	 * @param name
	 *            table name
	 */
	public EZSourceDBIIDSg(Integer id, String name) {
		super(name);
		this.id = id;
	}

	@Override
	protected Object[] identity() {
		return new Object[] { id, getResourceName() };
	}
}
