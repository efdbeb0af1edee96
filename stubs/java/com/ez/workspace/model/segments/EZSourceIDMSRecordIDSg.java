// Stand-in for the host workbench's id segment of an IDMS record, identified by its name.
package com.ez.workspace.model.segments;

/**
 * Id segment of an IDMS record.
 */
public class EZSourceIDMSRecordIDSg extends EZSourceResourceIDSg {

	public EZSourceIDMSRecordIDSg(String name) {
		super(name);
	}

	public String getIDMSRecordName() {
		return getResourceName();
	}
}
