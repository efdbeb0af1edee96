// Stand-in for the host workbench's analysis graph manager: a graph manager of the graph library
// that also carries the layout service input data of the analysis.
package com.ez.workspace.analysis.graph;

import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.service.TSServiceInputData;

public class AnalysisGraphManager extends TSEGraphManager {

	/** The layout service input data of the graphs of this manager. */
	public TSServiceInputData inputData = new TSServiceInputData();

	public AnalysisGraphManager() {
		super();
	}
}
