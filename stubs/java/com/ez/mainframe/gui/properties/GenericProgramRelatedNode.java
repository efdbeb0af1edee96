// Stand-in for the host workbench's properties-view model of a program-related element (a
// resource): keeps its name and kind so a run can read them.
package com.ez.mainframe.gui.properties;

/**
 * Properties-view node of a program-related element.
 */
public class GenericProgramRelatedNode {

	private final String name;
	private final String type;

	/**
	 * @param name
	 *            element name
	 * @param type
	 *            display name of the element kind
	 */
	public GenericProgramRelatedNode(String name, String type) {
		this.name = name;
		this.type = type;
	}

	@Override
	public String toString() {
		return type + ": " + name;
	}
}
