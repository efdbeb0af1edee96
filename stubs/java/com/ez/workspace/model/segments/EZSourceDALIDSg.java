// Stand-in for the host workbench's id segment of a DAL resource: identified by its name, keeps
// the resource occurrence id text.
package com.ez.workspace.model.segments;

/**
 * Id segment of a DAL resource.
 */
public class EZSourceDALIDSg extends EZSourceResourceIDSg {

	private String virtual;

	public EZSourceDALIDSg(String name) {
		super(name);
	}

	/**
	 * @param virtual
	 *            occurrence id of the resource, as text
	 */
	public void setVirtual(String virtual) {
		this.virtual = virtual;
	}

	@Override
	public String toString() {
		return super.toString() + "{occurrence=" + virtual + "}";
	}
}
