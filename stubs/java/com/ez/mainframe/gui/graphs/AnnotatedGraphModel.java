// Stand-in for the host workbench's annotated graph model: the base of graph models, holding the
// state they share (graph manager, current graph, legend sets, structure-view map, drawing style).
// No annotation source exists here, so findAnnotations finds none.
package com.ez.mainframe.gui.graphs;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.workspace.analysis.graph.model.IGraphEdgeLegendInfo;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.tomsawyer.drawing.TSDGraph;
import com.tomsawyer.graph.TSNode;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.interactive.command.TSCommand;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class AnnotatedGraphModel {

	/** Label of the single node drawn when a graph has no results. */
	public static String NO_RESULTS_NODE_LABEL = "No results"; //$NON-NLS-1$

	/** Edge kinds to show in the legend. */
	protected Set<IGraphEdgeLegendInfo> edgeTypesSetForLegend = new HashSet<IGraphEdgeLegendInfo>();

	/** Node kinds to show in the legend. */
	protected Set<IGraphNodeLegendInfo> nodeTypesSetForLegend = new HashSet<IGraphNodeLegendInfo>();

	/** The graph being drawn. */
	protected TSEGraph graph;

	/** The manager of the graphs of this model. */
	protected TSEGraphManager graphManager;

	/** Structure/inventory view content: category label to nodes. */
	protected Map outForGISV = new HashMap();

	/** Drawing style: 2 draws nodes as images (the default), 0 as colour boxes. */
	protected int uiStyle = 2;

	public AnnotatedGraphModel() {
	}

	/**
	 * @return the edge kinds to show in the legend
	 */
	public Set<IGraphEdgeLegendInfo> getEdgeTypesForLegend() {
		return edgeTypesSetForLegend;
	}

	/**
	 * Finds the annotations available for the nodes of the graph. There is no annotation source
	 * here: none is found and the graph is left as it is.
	 * 
	 * @param monitor
	 *            progress monitor
	 */
	public void findAnnotations(IProgressMonitor monitor) {
	}

	/**
	 * @param graph
	 *            the graph to lay out
	 * @return the layout command for the graph
	 */
	public abstract TSCommand createCustomHLayoutCommand(TSDGraph graph);

	/**
	 * @param node
	 *            a graph node
	 * @return the input object of the node, null when none
	 */
	public abstract EZObjectType getApplicableInputType(TSNode node);

	/**
	 * @param resources
	 *            the resources of the graph by level
	 * @param transactionMapping
	 *            the transaction to program mapping
	 */
	public abstract void setResourcesInfo(Map<Integer, List<GraphNode>> resources, Map<Integer, List<GraphNode>> transactionMapping);
}
