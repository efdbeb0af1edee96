// Stand-in for the graph library's layout input tailor: records each constraint in the service input data; lays out nothing.
package com.tomsawyer.service.layout;

import java.util.ArrayList;
import java.util.List;

import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.service.TSServiceInputData;

/**
 * Writes constraints into the input data as "separation [A, B] [C] 3 100.0 0" or "alignment [A, B] 1 0 0", nodes
 * given by their text in list order, numbers as passed.
 */
public class TSLayoutInputTailor
{
	private final TSServiceInputData inputData;

	public TSLayoutInputTailor(TSServiceInputData inputData, TSEGraphManager graphManager)
	{
		this.inputData = inputData;
	}

	/** Keeps two node lists (levels) apart. */
	@SuppressWarnings("rawtypes")
	public void addSeparationConstraint(List first, List second, int direction, double distance, int kind)
	{
		inputData.constraints.add("separation " + texts(first) + " " + texts(second) + " " + direction + " " + distance + " " + kind);
	}

	/** Aligns the nodes of one list (level). */
	@SuppressWarnings("rawtypes")
	public void addAlignmentConstraint(List nodes, int orientation, int alignment, int kind)
	{
		inputData.constraints.add("alignment " + texts(nodes) + " " + orientation + " " + alignment + " " + kind);
	}

	private static String texts(List<?> nodes)
	{
		List<String> texts = new ArrayList<String>();
		if (nodes != null)
			for (Object n : nodes)
				texts.add(n instanceof TSENode node ? node.getText() : String.valueOf(n));
		return texts.toString();
	}
}
