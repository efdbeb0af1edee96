// Stand-in for the host workbench's id segment of a CL file, identified by its name.
package com.ez.workspace.model.segments;

/**
 * Id segment of a CL file.
 */
public class EZSourceCLFileIDSg extends EZSourceResourceIDSg {

	public EZSourceCLFileIDSg(String name) {
		super(name);
	}
}
