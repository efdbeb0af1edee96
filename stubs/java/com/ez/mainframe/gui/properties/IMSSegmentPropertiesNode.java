// Stand-in for the host workbench's properties-view model of an IMS segment: keeps its name and
// node type so a run can read them.
package com.ez.mainframe.gui.properties;

/**
 * Properties-view node of an IMS segment.
 */
public class IMSSegmentPropertiesNode {

	private final String name;
	private final String nodeType;

	public IMSSegmentPropertiesNode(String name, String nodeType) {
		this.name = name;
		this.nodeType = nodeType;
	}

	@Override
	public String toString() {
		return nodeType + ": " + name;
	}
}
