// Stand-in for the host workbench's id segment of a SMART screen, identified by its name.
package com.ez.workspace.model.segments;

/**
 * Id segment of a SMART screen.
 */
public class EZSourceSmartScreenIDSg extends EZSourceResourceIDSg {

	public EZSourceSmartScreenIDSg(String name) {
		super(name);
	}
}
