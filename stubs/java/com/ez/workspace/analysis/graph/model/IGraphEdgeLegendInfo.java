// Stand-in for the host workbench's edge legend entry type: an edge kind shown in the graph legend.
package com.ez.workspace.analysis.graph.model;

import com.tomsawyer.graphicaldrawing.awt.TSEColor;

public interface IGraphEdgeLegendInfo {

	/**
	 * @return the drawing colour of edges of this kind
	 */
	TSEColor getTSEColor();
}
