// Stand-in for the host workbench's id segment of an IDMS set, identified by its name.
package com.ez.workspace.model.segments;

/**
 * Id segment of an IDMS set.
 */
public class EZSourceIDMSSetIDSg extends EZSourceResourceIDSg {

	public EZSourceIDMSSetIDSg(String name) {
		super(name);
	}
}
