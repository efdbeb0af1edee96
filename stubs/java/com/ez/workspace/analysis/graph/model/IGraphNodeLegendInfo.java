// Stand-in for the host workbench's node legend entry type: a node kind shown in the graph legend.
package com.ez.workspace.analysis.graph.model;

public interface IGraphNodeLegendInfo {

	/**
	 * @return the colour-box image path of the legend entry (plain drawing style)
	 */
	String getColorboxImagePath();

	/**
	 * @return the icon path of the legend entry (image drawing style)
	 */
	String getLegendImagePath();

	/**
	 * @return the label of the legend entry
	 */
	String getLegendLabel();

	/**
	 * @return the node class that identifies the legend entry
	 */
	Class getNodeTypeClass();
}
