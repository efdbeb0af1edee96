// Stand-in for the host workbench's id segment of a file, identified by its name and file type.
package com.ez.workspace.model.segments;

/**
 * Id segment of a file (9 file, 70 printer file, 71 spool or database file).
 */
public class EZSourceFileIDSg extends EZSourceResourceIDSg {

	private final int fileType;

	public EZSourceFileIDSg(String name, int fileType) {
		super(name);
		this.fileType = fileType;
	}

	@Override
	protected Object[] identity() {
		return new Object[] { getResourceName(), fileType };
	}
}
