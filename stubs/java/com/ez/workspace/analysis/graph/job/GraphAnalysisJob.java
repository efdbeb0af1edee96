// Stand-in for the host workbench's graph analysis job. Meta edges (the edges the host draws
// between collapsed nodes for the inter-graph edges inside them) are not made here: the request
// is kept in META_EDGE_REQUESTS and printed.
package com.ez.workspace.analysis.graph.job;

import com.tomsawyer.graphicaldrawing.TSEGraphManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GraphAnalysisJob {

	/** The graph managers meta edges were asked for, oldest first. */
	public static final List<TSEGraphManager> META_EDGE_REQUESTS = Collections.synchronizedList(new ArrayList<TSEGraphManager>());

	/**
	 * (Re)creates the meta edges of the graph manager once all inter-graph edges are added.
	 * 
	 * @param graphManager
	 *            the graph manager
	 */
	public static void createMetaEdges(TSEGraphManager graphManager) {
		META_EDGE_REQUESTS.add(graphManager);
		System.out.println("[graph analysis job] meta edges requested for " + graphManager); //$NON-NLS-1$
	}
}
