/*
 * Builds a program call graph in memory from stored-procedure rows and then draws it as a layered
 * graph. The buildGraph methods expand from start program ids step by step, forward to callees and
 * backward to callers. They fill a shared map of GraphNode by id and a map of program id to name.
 * buildResources then queries the resources those programs use and attaches them through
 * ResourceLink entries, keeping one node per name in a per-type resources map. createTreeGraph
 * walks the finished relations breadth first to create nodes and edges, rebuilding makeUniqueKey
 * keys to move statement locations onto edges.
 */
package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.cobol.callgraph.nodes.MainframeSourceNode;
import com.ez.cobol.callgraph.utils.TSGraphUtils;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.id.EZSegment;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.callgraph.ResourceLink;
import com.ez.mainframe.data.results.ResultElementType;
import com.ez.mainframe.data.utils.AdabasUtils;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.generator.EZObjectTypeGeneratorForMainframe;
import com.ez.mainframe.gui.preferences.PreferenceUtils;
import com.ez.mainframe.gui.properties.GenericProgramRelatedNode;
import com.ez.mainframe.model.MappingConstants;
import com.ez.mainframe.model.ProgramType;
import com.ez.mainframe.r2ds.RoutingUtils;
import com.ez.mainframe.r2ds.routing.IRoutingResultSet;
import com.ez.mainframe.r2ds.routing.MQResult;
import com.ez.mainframe.r2ds.routing.ProgramResult;
import com.ez.mainframe.r2ds.routing.TransactionResult;
import com.ez.workspace.analysis.graph.LoadTSESVGImage;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.ez.workspace.model.segments.EZSourceAAUTOJobIDSg;
import com.ez.workspace.model.segments.EZSourceAdabasIDSg;
import com.ez.workspace.model.segments.EZSourceCLFileIDSg;
import com.ez.workspace.model.segments.EZSourceDALIDSg;
import com.ez.workspace.model.segments.EZSourceDBIIDSg;
import com.ez.workspace.model.segments.EZSourceDDCLElementIDSg;
import com.ez.workspace.model.segments.EZSourceDatacomTableIDSg;
import com.ez.workspace.model.segments.EZSourceFileIDSg;
import com.ez.workspace.model.segments.EZSourceIDMSRecordIDSg;
import com.ez.workspace.model.segments.EZSourceIDMSSetIDSg;
import com.ez.workspace.model.segments.EZSourceIMSDBIDSg;
import com.ez.workspace.model.segments.EZSourceIMSDatabaseIDSg;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceQueueIDSg;
import com.ez.workspace.model.segments.EZSourceQueueManagerIDSg;
import com.ez.workspace.model.segments.EZSourceResourceIDSg;
import com.ez.workspace.model.segments.EZSourceSQLTableIDSg;
import com.ez.workspace.model.segments.EZSourceScreenIDSg;
import com.ez.workspace.model.segments.EZSourceSmartScreenIDSg;
import com.ez.workspace.model.segments.EZSourceTransactionIDSg;
import com.ez.workspace.preferences.WorkspacePrefUtils;
import com.ez.workspace.utils.FileUtils;
import com.ez.workspace.utils.LevelObject;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;
import com.tomsawyer.graphicaldrawing.awt.TSESVGImage;
import com.tomsawyer.graphicaldrawing.builder.TSEdgeBuilder;
import com.tomsawyer.graphicaldrawing.builder.TSNodeBuilder;
import images.LoadSVGImages;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a program call graph from stored-procedure result rows. It searches callees (forward) or
 * callers (backward) and attaches the resources the programs use.
 * <p>
 * Adds resource nodes (files, IMS databases and resources, MQ queues and managers, BMS maps, DBI
 * tables) for the programs in the graph. Each method first resolves resource names by id, then
 * walks the call rows, attaching a node and its call site to each known program.
 * <p>
 * Builds call-graph resource nodes for DAL, transactions, IDMS sets and records, Natural maps and
 * Adabas files, and links each one to the program nodes that use it.
 * <p>
 * Adds resource nodes (Adabas and Natural views, ADS maps, SMART screens and CL files) to program
 * nodes that are already in the call graph. Each method first queries details for the IDs in
 * wuDetails.getFirst(), then walks the reference rows in wuDetails.getSecond().
 * <p>
 * Turns GraphNode call relations into a layered graph drawn with the Tom Sawyer graph library, one
 * TSENode per program. While it builds, it also collects which node types the legend has to show.
 * <p>
 * The creator of the call graph. 
 * Provides also with methods to create and apply color on the nodes. 
 */
public class CallGraphBuilder {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"© Copyright IBM Corp. 2003, 2018.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	/**
	 * Logger for debug traces of each expansion step and for errors from the routing query and
	 * from input-type generation; it has no effect on results.
	 */
	private static final Logger L = LoggerFactory.getLogger(CallGraphBuilder.class);

	/**
	 * Holds the name of the procedure collectResources4Graph runs with all program names; its rows
	 * carry the resource id in column 11 and the resource type in column 12, which group the rows
	 * per type.
	 */
	public static final String PROG_GRAF_GENERIC_RESOURCE_CALL = "ProgramCallGraph";

	/**
	 * Names of the detail procedures the Natural map and IDMS getters run with resource ids; each
	 * getter keys the returned rows by column 0, the resource id as text, to match column 11 of
	 * the reference rows.
	 */
	public static final String PROG_GRAF_NATURAL_MAP_WITH_PATH = "EZReports_ProgGraf_natural_map";
	public static final String PROG_GRAF_RECORDS = "EZReports_ProgGraf_idms_records_def";
	public static final String PROG_GRAF_SETS = "EZReports_ProgGraf_idms_sets_def";

	/**
	 * Name of the procedure getBMS runs with the BMS map ids to get name, map set, group id and
	 * source location for each map.
	 */
	public static final String PROG_GRAF_BMS_MAP_WITH_PATH = "EZReports_ProgGraf_map";

	/**
	 * File procedures: getFiles uses the plain one or the _VME one depending on the project,
	 * getPrinterFile the printer one; the remaining names are the detail procedures for SMART
	 * screens, ADS maps, SQL tables and TPMSX maps.
	 */
	public static final String PROG_GRAF_FILE = "EZReports_ProgGraf_fileWithoutPrinterFile";
	public static final String PROG_GRAF_PRINTERFILE = "EZReports_ProgGraf_printerFile";
	public static final String PROG_GRAF_SMART_SCREENS = "EZReports_ProgGraf_smartScreens";
	public static final String PROG_GRAF_ADS_MAP = "EZReports_ProgGraf_ads_map";
	public static final String PROG_GRAF_SQLTABLE_WITH_PATH = "EZReports_ProgCallGraph_sqltables";
	/**
	 * Name of the procedure getJobs runs with program names; each row links one job member to one
	 * program of the graph.
	 */
	private static final String PROG_GRAF_JOBS = "EZReports_ProgramsVsJobs";
	public static final String PROG_GRAF_TPMSX = "EZReports_ProgGraf_TPMSX";

	/**
	 * Variant of the file procedure that getFiles picks when the project info reports a VME
	 * project.
	 */
	public static final String PROG_GRAF_FILE_VME = "EZReports_ProgGraf_fileWithoutPrinterFile_VME";

	/**
	 * Procedure searchForR2dsCalls runs with the region and the COBOL program ids; each row gives
	 * program id, line, column and statement path in columns 0 to 3.
	 */
	public static final String PROG_GRAPH_R2DS_STMTS = "EZViewer_R2dsStatements_Selective";

	/**
	 * Call-row procedures taking a set of program ids: the first returns the callees of the input
	 * programs, the second their callers; both results go through processResults, which reads the
	 * same column layout for both.
	 */
	private static final String EZREP_PROCEDURE_CALLED = "EZReports_ProgramFlow_Selective";
	private static final String EZREP_PROCEDURE_CALLING = "EZReports_ProgramFlow_Calling_Selective";

	/**
	 * Resource type 22 as text, the type handleResource and the drawing switches use for job
	 * nodes; getJobs passes it as the type of the job source selections.
	 */
	public static final String JOB_TYPE_STRING = String.valueOf(22);

	private static final String NOT_SHOW_PRG_RELATION_VIA_CICS = "NOT SHOW"; //$NON-NLS-1$
	private static final String TRUE_VALUE = "true"; //$NON-NLS-1$
	private static final String FALSE_VALUE = "false"; //$NON-NLS-1$

	/**
	 * Callback run at checkpoints in every loop of the build and draw code, once per row, per
	 * expansion step and per visited node; buildGraph runs it first, so it must not be null.
	 */
	Runnable stopCode;

	/**
	 * Optional cache from a program's database id to its drawn TSENode; setTSAttributesByType
	 * fills it only after setProgramNodes has supplied a map, otherwise it stays null and nothing
	 * is cached.
	 */
	private Map<String, TSENode> programNodes = null;

	/**
	 * Inventory map of legend label to drawn nodes; createTreeGraph and
	 * createResourceLinkToProgram take it from the graph manager attribute "outForGISV" or start a
	 * new map, and putEntriesInGISV adds each drawn node to it.
	 */
	private Map<String, Set<TSENode>> outForGISV;

	/**
	 * Legend entries for the node kinds that were actually drawn; taken from the graph manager
	 * attribute "node types set for legend" or created, then each typed program or resource node
	 * adds its entry.
	 */
	private Set<IGraphNodeLegendInfo> nodeTypesSetForLegend;

	/**
	 * Attribute and property keys for nodes; the methods below spell the same keys as literals
	 * (for example "level", "resourceType" and "resourceIdSg"), so reading code and writing code
	 * must agree on the text.
	 */
	public static final String PROGRAM_PATH = "program_path";
	private static final String STMT_TYPE_NODE_ATTR = "STMT_TYPE";
	public static final String LEVEL_NODE_ATTR = "level";
	public static final String UI_IMAGE_NODE_ATTR = "uiImage";
	public static final String RESOURCE_TYPE_NODE_ATTR = "resourceType";
	public static final String RESOURCE_ID_SEGMENT_ATTR = "resourceIdSg";
	public static final String SECOND_ID_SEGMENT_ATTR = "secondIdSg";
	public static final String PROGRAM_TYPE_NODE_ATTR = "program_type";
	/**
	 * Name of the graph manager attribute that holds the inventory map read into outForGISV when
	 * drawing starts.
	 */
	public static final String INVENTORY_MAP_ATTRIBUTE = "outForGISV"; // Outer
																		// nodes
																		// from
																		// Inventory
																		// Map
																		// View.

	private static final String FILE_PROPERTY = "File property";
	/**
	 * Prefix of the keys makeUniqueKey builds; the same text is used there as a literal, so
	 * statement selections stored by the getters are found again by the drawing code.
	 */
	private static final String STMTS_PROPERTY = "Stmt property";

	/**
	 * Project segment: its project name selects the database for every procedure and query, and it
	 * becomes the first segment of each entity ID built for programs and resources when not null.
	 */
	private EZSourceProjectIDSg prjIdSg = null;

	/**
	 * Set only by the three-argument constructor; when true, the general buildGraph also resolves
	 * routing targets of COBOL programs after the call expansion.
	 */
	private boolean isR2dsCallgraph = false;

	/**
	 * Builds without routing resolution; stop is stored as stopCode and run at each checkpoint,
	 * and prjIdSg is needed by every database call.
	 */
	public CallGraphBuilder(Runnable stop, EZSourceProjectIDSg prjIdSg) {
		stopCode = stop;
		this.prjIdSg = prjIdSg;
	}

	/**
	 * Same as the two-argument constructor, with the flag that turns routing resolution on in
	 * buildGraph.
	 */
	public CallGraphBuilder(Runnable stop, EZSourceProjectIDSg prjIdSg, boolean isR2dsCallgraph) {
		this(stop, prjIdSg);
		this.isR2dsCallgraph = isR2dsCallgraph;
	}

	/**
	 * Forward-only build for one numeric program id with no step limit; a fresh resources map is
	 * passed so the resource pass always runs, and the target's type stays null because the next
	 * overload receives a null type.
	 */
	public GraphNode buildGraph(String target, Map<Integer, String> programs, Map<String, GraphNode> nodes,
			IProgressMonitor pmonitor) {
		HashMap<Integer, List<GraphNode>> resources = new HashMap<Integer, List<GraphNode>>();
		return buildGraph(target, null, programs, nodes, resources, pmonitor);
	}

	/**
	 * Build a group of callgraph node for inventory view or node that is
	 * potential source of the graph (next graph step)
	 * 
	 * @param prgInfos
	 *            names of start programs
	 * @param programs
	 *            temporary map of programs
	 * @param nodes
	 *            global map of nodes
	 * @param resources
	 *            map with resources
	 * @param isForward
	 *            flag, if graph has to resolve the called programs
	 * @param isBackward
	 *            flag, if graph has to resolve the calling programs
	 * @return the start program nodes
	 */

	public List<GraphNode> buildGraph(Map<String, String> prgInfos, Map<Integer, String> programs,
			Map<String, GraphNode> nodes, Map<Integer, List<GraphNode>> resources, boolean isForward,
			boolean isBackward, Integer cgLimitation, IProgressMonitor pmonitor) {
		// Both directions share the same start map; passing null for a direction turns it off in
		// the general buildGraph, which tests each map for null before using it.
		Map<String, String> prgForwardInfos = isForward ? prgInfos : null;
		Map<String, String> prgBackInfos = isBackward ? prgInfos : null;
		return buildGraph(prgForwardInfos, prgBackInfos, programs, nodes, resources, cgLimitation, pmonitor);
	}

	/**
	 * Expands level by level: each loop step sends the current frontier ids of each direction to
	 * its procedure, and processResults adds nodes and edges and returns the next frontier. The
	 * loop ends when both frontiers are empty, when neither procedure returns rows, or when the
	 * step count reaches cgLimitation. The resource and routing passes follow. Returns the start
	 * nodes, forward ones first, then backward ones not already forward.
	 */
	public List<GraphNode> buildGraph(Map<String, String> prgForwardInfos, Map<String, String> prgBackInfos,
			Map<Integer, String> programs, Map<String, GraphNode> nodes, Map<Integer, List<GraphNode>> resources,
			Integer cgLimitation, IProgressMonitor pmonitor) {
		stopCode.run();

		if (isR2dsCallgraph) {
			L.debug("search for R2ds calls interface");
		}

		Set<String> currentTargets = null;
		Set<String> currentBackwardTargets = null;
		List<GraphNode> prgGraphNodes = new ArrayList<GraphNode>();
		List<String> allTargets = new ArrayList<String>();
		if (prgForwardInfos != null) {
			allTargets.addAll(prgForwardInfos.keySet());
			for (String target : prgForwardInfos.keySet()) {
				// Start nodes are created before any query so they exist even when no rows come
				// back; the keys must be numeric text because PROGRAM_ID is parsed from them with
				// new Integer.
				GraphNode startNode = getNode(target, nodes, programs, null);
				startNode.addProperty("PROGRAM_TYPE_ID", prgForwardInfos.get(target));
				startNode.addProperty("PROGRAM_ID", new Integer(target));
				prgGraphNodes.add(startNode);
				stopCode.run();
			}
		}
		List<String> allBackTargets = new ArrayList<String>();
		if (prgBackInfos != null) {
			allBackTargets.addAll(prgBackInfos.keySet());
			for (String target : prgBackInfos.keySet()) {
				// A program that is both a forward and a backward start appears once in the
				// returned list, with the type from the forward map.
				if (prgForwardInfos != null && prgForwardInfos.keySet().contains(target)) {
					continue;
				}
				GraphNode startNode = getNode(target, nodes, programs, null);
				startNode.addProperty("PROGRAM_TYPE_ID", prgBackInfos.get(target));
				startNode.addProperty("PROGRAM_ID", new Integer(target));
				prgGraphNodes.add(startNode);
			}
		}

		// A null limit means unbounded; a limit of 0 skips the loop entirely, so only the start
		// nodes exist and they are marked unexpanded after the loop.
		boolean run = cgLimitation == null || cgLimitation.intValue() > 0;

		SubMonitor monitor = SubMonitor.convert(pmonitor, 1000);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "build.task"));

		if (cgLimitation == null) {
			L.debug("calgraph is not limited");
		}
		// Counts loop iterations from 1; it is compared with the limit before being increased, so
		// a limit of n allows n queries per direction.
		int step = 1;

		// for filtering names
		String[] restrictions = null;
		// Both values are loaded lazily and then reused: restrictions on the first step, standard
		// procedures on the first step where a procedure returns rows.
		Set<String> standardProcs = null;

		while (run) {
			List<String> inpt = new ArrayList<String>();
			List<String> backInpt = new ArrayList<String>();
			// Before the first result the frontier is the start map's keys; afterwards it is the
			// set processResults returned, which may be empty and then stops that direction.
			if (currentTargets != null) {
				inpt.addAll(currentTargets);
			} else if (prgForwardInfos != null) {
				inpt.addAll(prgForwardInfos.keySet());
			}
			if (currentBackwardTargets != null) {
				backInpt.addAll(currentBackwardTargets);
			} else if (prgBackInfos != null) {
				backInpt.addAll(prgBackInfos.keySet());
			}

			// only at first step
			if (step == 1) {
				// Start ids are checked against the name restrictions only on the first step; ids
				// found later are checked inside processResults before they are queued, so a
				// restricted program is never sent to a procedure.
				restrictions = getCheckedRestrictions();
				filterNotValidNames(inpt, backInpt, programs, restrictions); // filter
			}

			// Nothing left to query in either direction: the loop ends here without marking any
			// node unexpanded.
			if (inpt.isEmpty() && backInpt.isEmpty()) {
				run = false;
				break;
			}

			// Ids of the current frontier that no row names as a parent; processResults adds the
			// frontier and removes each parent it meets, and nodes are created for what remains
			// after this step.
			Set<String> emptyNodes = new HashSet<String>();

			boolean continueForward = false;
			if (!inpt.isEmpty()) {
				stopCode.run();
				// Frontier ids are passed as integers and the project name picks the database.
				String[][] results = Utils.runProc(EZREP_PROCEDURE_CALLED, inpt, EZSourceDataType.Integer,
						prjIdSg.getProjectName());

				if (results != null && results.length > 0) {
					// get the standard procedures only once
					if (standardProcs == null) {
						// Fetched once with 50 ticks of the progress monitor; the backward branch
						// reuses the set when the forward branch has already loaded it.
						standardProcs = Utils.getStandardProcedures(prjIdSg.getProjectName(), monitor.newChild(50));
					}

					// The previous frontier is passed in; processResults moves it into allTargets,
					// clears it and refills it, so the returned set is the next frontier.
					currentTargets = processResults(prgForwardInfos, programs, nodes, false, currentTargets, allTargets,
							monitor, results, emptyNodes, resources, restrictions, standardProcs);
					continueForward = true;
				} else {
					// No rows: the forward frontier becomes an empty set, so the next step sends
					// nothing forward.
					currentTargets = new HashSet<String>();
				}
			}

			boolean continueBackward = false;
			if (!backInpt.isEmpty()) {
				stopCode.run();
				String[][] backwardResults = Utils.runProc(EZREP_PROCEDURE_CALLING, backInpt, EZSourceDataType.Integer,
						prjIdSg.getProjectName());

				if (backwardResults != null && backwardResults.length > 0) {

					// get the standard procedures only once
					if (standardProcs == null) {
						standardProcs = Utils.getStandardProcedures(prjIdSg.getProjectName(), monitor.newChild(50));
					}

					// Same flow for callers, with allBackTargets as the set of ids already
					// expanded backward and the backward flag switching column roles in
					// processResults.
					currentBackwardTargets = processResults(prgBackInfos, programs, nodes, true, currentBackwardTargets,
							allBackTargets, monitor, backwardResults, emptyNodes, resources, restrictions,
							standardProcs);
					continueBackward = true;
				} else {
					currentBackwardTargets = new HashSet<String>();
				}
			}

			// Example with cgLimitation 2: step 1 has rows and 1 < 2 keeps the loop; step 2 has
			// rows but 2 < 2 is false, so the callees found at step 2 are marked unexpanded. When
			// neither direction returned rows the loop also ends and the new frontiers are empty.
			run = (continueBackward || continueForward) && (cgLimitation == null || step < cgLimitation.intValue());

			if (!run) {
				// The frontiers found in the last step were never queried, so their nodes get the
				// not-expanded flag that later colours their text dark red.
				markUnexpandedGraphNodes(programs, nodes, currentTargets, currentBackwardTargets);
			}

			step++;
			// create the nodes that the stored procedure did not return
			Iterator<String> iterator = emptyNodes.iterator();
			while (iterator.hasNext()) {
				String programInput = iterator.next();
				getNode(programInput,
									nodes, programs, null);
				stopCode.run();
			}
			stopCode.run();
		}

		// no expansion step was allowed, so the start nodes stay unexpanded
		if (cgLimitation != null && cgLimitation.intValue() == 0) {
			Set<String> toMarkForward = prgForwardInfos != null ? prgForwardInfos.keySet() : null;
			Set<String> toMarkBackward = prgBackInfos != null ? prgBackInfos.keySet() : null;
			markUnexpandedGraphNodes(programs, nodes, toMarkForward, toMarkBackward);
		}

		// The remaining progress is reset to 300 ticks before the resource and routing passes take
		// their children.
		monitor.setWorkRemaining(300);
		// Resources are collected only when a resources map was given and some program is known;
		// the backward flag is passed so jobs are looked up only for caller searches.
		if (resources != null && !programs.isEmpty()) {
			buildResources(programs, nodes, resources, monitor.newChild(300), prgBackInfos != null);
		}
		// Routing targets are resolved only for R2DS builds and only when some program is known;
		// searchForR2dsCalls skips nodes handled by an earlier call.
		if (isR2dsCallgraph && !programs.isEmpty()) {
			searchForR2dsCalls(nodes, monitor.newChild(300));
		}

		allTargets.clear();
		allBackTargets.clear();

		monitor.setWorkRemaining(0);
		return prgGraphNodes;
	}

	/**
	 * Resolves the R2DS routing targets of the COBOL nodes not yet processed.
	 * 
	 * @param nodes
	 * @param pmonitor
	 */
	private void searchForR2dsCalls(Map<String, GraphNode> nodes, IProgressMonitor pmonitor) {
		// Queries the routing service for the statements of COBOL nodes not handled yet and
		// records the programs, transactions and MQ queues each statement routes to, per project
		// of the matching region, on the node's R2dsConnections and as go-to-source selections.
		SubMonitor monitor = SubMonitor.convert(pmonitor);

		// Only nodes with type id "1" are queried, and the marker is set before the query, so a
		// later call on the same nodes map queries only nodes added since.
		Map<Integer, GraphNode> cobolNodes = new HashMap<Integer, GraphNode>();
		for (String id : nodes.keySet()) {
			GraphNode node = nodes.get(id);
			if ("1".equals(node.getProperty("PROGRAM_TYPE_ID"))) { // only for
																	// COBOL
																	// programs
				if (node.getProperty("R2dsGraphNodeMarker") == null) {
					node.addProperty("R2dsGraphNodeMarker", Boolean.TRUE);
					cobolNodes.put(Integer.valueOf(id), node);
				}
			}
		}

		if (cobolNodes.isEmpty()) {
			return;
		}

		// A null region is sent as an empty string so the procedure still receives one region
		// parameter.
		String regionQuery = RoutingUtils.getQueryProjectRegion();
		String region = Utils.getRegion(regionQuery, prjIdSg.getProjectName(), monitor.newChild(10));
		if (region == null) {
			L.debug("region null is replaced with empty");
			region = "";
		}
		L.debug("region: {}", region);

		// Rows: column 0 program id, 1 line, 2 column, 3 statement path; with no rows there is
		// nothing to route and the method returns.
		String[][] r2dsStmtParam = Utils.runProc(PROG_GRAPH_R2DS_STMTS, new String[] { region }, cobolNodes.keySet(),
				EZSourceDataType.Integer, prjIdSg.getProjectName());
		if (r2dsStmtParam == null || r2dsStmtParam.length == 0) {
			return;
		}
		try {

			Map<String, String> env = RoutingUtils.getConfigRoutingEnv();
			// The service answers per input row: index i of each result list refers to row i of
			// r2dsStmtParam.
			IRoutingResultSet routingResults = RoutingUtils.getRoutingService(env).query(r2dsStmtParam, 4);

			for (int i = 0; i < r2dsStmtParam.length; i++) {
				List<ProgramResult> prgs = routingResults.getProgramResults(i);
				List<TransactionResult> tran = routingResults.getTransactionResults(i);
				List<MQResult> mqs = routingResults.getMQResults(i);
				Set<String> regions = routingResults.getRegions();
				// Regions reported by the service are mapped to project names; a target is
				// recorded only for projects found for its region, and a region with no projects
				// adds nothing.
				Map<String, Set<String>> regionMap = RoutingUtils.resolveProjectRegions(regions,
						monitor.newChild(10));

				// Column 0 is an id that came from cobolNodes, so this finds the node whose
				// statement produced the row.
				GraphNode prgGraphNode = cobolNodes.get(Integer.valueOf(r2dsStmtParam[i][0]));
				String stmtPath = r2dsStmtParam[i][3];
				String stmtLine = r2dsStmtParam[i][1];
				String stmtCol = r2dsStmtParam[i][2];
				String prgType = (String) prgGraphNode.getProperty("PROGRAM_TYPE_ID");
				// One selection (path, line and column) per row is shared by every target that row
				// routes to.
				TextSelectionInFile tsf = new TextSelectionInFile(stmtPath, prgType,
									new String[] { stmtLine, stmtCol });
				// The connections object is read from the node property; when the node holds none,
				// a new one is made from the node, the row's program id and the project.
				R2dsConnections r2dsc = (R2dsConnections) prgGraphNode.getProperty("R2dsConnection");
				if (r2dsc == null) {
					r2dsc = new R2dsConnections(prgGraphNode, r2dsStmtParam[i][0], prjIdSg);
				}

				// set of projects where program was located
				if (prgs != null) {
					for (ProgramResult pr : prgs) {
						Set<String> projects = regionMap.get(pr.region);
						if (projects != null) {
							for (String prjName : projects) {
								r2dsc.addProgram(prjName, pr.program);
								addGoToSourceForR2DSStmt(prgGraphNode, tsf, pr.program);
							}
						}
					}
				}
				if (tran != null) {
					for (TransactionResult tr : tran) {
						Set<String> projects = regionMap.get(tr.region);
						if (projects != null) {
							for (String prjName : projects) {
								r2dsc.addTransaction(prjName, tr.transaction);
								addGoToSourceForR2DSStmt(prgGraphNode, tsf, tr.transaction);
							}
						}
					}
				}
				if (mqs != null) {
					for (MQResult mq : mqs) {
						Set<String> projects = regionMap.get(mq.region);
						if (projects != null) {
							for (String prjName : projects) {
								// A result with no manager falls back to the configured MQ
								// manager; when neither exists the queue is not recorded.
								String mqManager = (mq.mqManager != null && !mq.mqManager.isEmpty()) ? mq.mqManager
										: RoutingUtils.getConfigMQManager();
								if (mqManager != null) {
									r2dsc.addMq(prjName, mq.mq, mqManager);
									addGoToSourceForR2DSStmt(prgGraphNode, tsf, mq.mq);
								}
							}
						}
					}
				}
			}
		} catch (SQLException e) {
			L.error("error at r2ds query", e);
		}
	}

	/**
	 * Keeps the statement locations per routed target on the program node under "R2DS_STMT_TYPE"
	 * plus the target name, for example "R2DS_STMT_TYPEPAYTRAN"; the set is created on first use
	 * and later rows add to it.
	 */
	private void addGoToSourceForR2DSStmt(GraphNode prgGraphNode, TextSelectionInFile tsf, String name) {
		String key = "R2DS_STMT_TYPE".concat(name);
		@SuppressWarnings("unchecked")
		Set<TextSelectionInFile> stmts = (Set<TextSelectionInFile>) prgGraphNode.getProperty(key);
		if (stmts == null) {
			stmts = new HashSet<TextSelectionInFile>();
			prgGraphNode.addProperty(key, stmts);
		}
		stmts.add(tsf);
	}

	/*
	 * Marks the given forward and backward targets as nodes that were not
	 * expanded in the call graph.
	 */
	private void markUnexpandedGraphNodes(Map<Integer, String> programs, Map<String, GraphNode> nodes,
			Set<String> currentTargets, Set<String> currentBackwardTargets) {
		// getNode creates any missing node, so each marked id ends up in nodes; the flag is copied
		// to the drawn node and makes setNodeUI paint the text dark red.
		if (currentTargets != null) {
			for (String target : currentTargets) {
				stopCode.run();
				GraphNode node = getNode(target, nodes, programs, null);
				node.addProperty("node is not expanded in callgraph", Boolean.TRUE);
			}
		}

		if (currentBackwardTargets != null) {
			for (String target : currentBackwardTargets) {
				stopCode.run();
				GraphNode node = getNode(target, nodes, programs, null);
				node.addProperty("node is not expanded in callgraph", Boolean.TRUE);
			}
		}
	}


	/**
	 * Consumes one procedure result for one direction and returns the next frontier. Columns: 0
	 * caller id, 1 caller name, 2 caller type, 4 callee id, 5 callee name, 6 callee type, 7
	 * statement type, 8 statement path, 9 program path, 10 and 11 ancestor names, 12 ancestor id,
	 * 13 to 16 positions, 17 a transaction name when present, 18 occurrence id.
	 */
	private Set<String> processResults(Map<String, String> prgInfos, Map<Integer, String> programs,
			Map<String, GraphNode> nodes, boolean isBackward, Set<String> currentTargets, List<String> allTargets,
			SubMonitor monitor, String[][] results, Set<String> emptyNodes,
			Map<Integer, List<GraphNode>> resources, String[] restrictions, Set<String> standardProcs) {
		// First call: the start ids are the candidates for empty nodes. Later calls: the old
		// frontier joins the already-expanded ids and the candidates, then the same set object is
		// cleared and refilled as the next frontier.
		if (currentTargets == null) {
			currentTargets = new HashSet<String>();
			emptyNodes.addAll(prgInfos.keySet());
		} else {
			allTargets.addAll(currentTargets);
			emptyNodes.addAll(currentTargets);
			currentTargets.clear();
		}
		if (results == null || results.length <= 0) {
			return currentTargets;
		}
		// Progress gets one tick per row plus 300 spare ticks, reset on each call.
		monitor.setWorkRemaining(results.length + 300);
		stopCode.run();
		GraphNode stNode = null;
		String prevStartId = null;
		String prevOccurId = null;
		for (int i = 0; i < results.length; i++) {
			String start = results[i][0];
			String occurid = results[i][18];
			String calledPrgTypeId = results[i][6];
			// A row is skipped only when it repeats the previous row's start and occurrence id and
			// its callee type is "-1"; a row with a real callee type is always processed. Example:
			// rows (10, occ 3, -1) then (10, occ 3, -1) process the first and skip the second.
			if (prevStartId == null || !prevStartId.equals(start) || prevOccurId == null || !prevOccurId.equals(occurid)
					|| !calledPrgTypeId.equals("-1")) {
				prevStartId = start;
				prevOccurId = occurid;
				// The input side of the row: column 0 for callees, column 4 for callers, since the
				// backward procedure is queried by callee id.
				String parent = isBackward ? results[i][4] : results[i][0];
				boolean rem = emptyNodes.remove(parent);
				L.debug("{} removed from empties={}", parent, rem);
				String child = results[i][4];
				String calledPrgName = results[i][5];
				String calledPrgAncestor = results[i][11];
				String prgTypeID = results[i][2];
				// Standard SCL procedures are dropped from forward results unless the preference
				// shows them; backward rows are never filtered here, and a dropped row adds no
				// node, edge or frontier entry.
				boolean showStandardSCLProcs = PreferenceUtils.isShowingSCLProcs();
				if (!showStandardSCLProcs && !isBackward
						&& MappingConstants.SCL_Procedure_Type_STRING.equals(calledPrgTypeId)) {
					if (Utils.isSCLStandardProcedure(results[i][5], standardProcs)) {
						// skip SCL procedure which is a system one, if they were not chosen to be shown from
						// preference page
						continue;
					}
				}
				monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.taskName",
						new String[] { results[i][1] }));
				L.trace("1. calledPrgName: {}", calledPrgName);
				// Forward rows always store the callee name from column 5; backward rows add the
				// caller name from column 1 only when the id is not known yet.
				if (!isBackward) {
					programs.put(Integer.valueOf(child), calledPrgName);
				} else {
					Integer startId = Integer.valueOf(start);
					if (!programs.containsKey(startId)) {
						programs.put(startId, results[i][1]);
					}
				}
				String stmtPath = results[i][8];
				String prgPath = results[i][9];
				// Column 9 is the caller's path in backward rows and the callee's path in forward
				// rows, so only that node's path and file property come from it.
				String startPath = isBackward ? prgPath : null;
				String childPath = isBackward ? null : prgPath;
				stNode = getNode(start, nodes, programs, startPath);
				String callingPrgAncestor = results[i][10];
				String ancestorId = null;
				if (isBackward) {
					// Column 12 gives the caller's ancestor id in backward rows and the callee's
					// in forward rows, matching the path rule above.
					ancestorId = results[i][12];
				}
				addProgramProperties(stNode, prgTypeID, callingPrgAncestor, start, startPath, ancestorId);
				// In backward mode parent is the callee id, so it differs from start and the
				// caller is removed from the empty candidates as well; in forward mode both come
				// from column 0 and nothing changes.
				if (!start.equals(parent)) {
					L.debug("parent is changing.");
					L.debug("old={};;; children={}", parent, stNode.getFollowings());
					parent = start;
					rem = emptyNodes.remove(parent);
					L.debug("{} removed from empties={}", parent, rem);
				}
				GraphNode follow = getNode(child, nodes, programs, childPath);
				ancestorId = null;
				if (!isBackward) {
					ancestorId = results[i][12];
				}
				addProgramProperties(follow, calledPrgTypeId, calledPrgAncestor, child, childPath, ancestorId);

				// A call is linked only when the row has a statement path; otherwise the callee
				// node exists but gets no edge, call site or transaction link.
				if (com.ez.mainframe.data.utils.Utils.filterNullValue(stmtPath) != null) {
					// The four positions are passed in the order of columns 13, 15, 14, 16, the
					// same order the resource getters use for their columns 4, 6, 5, 7.
					TextSelectionInFile tsf = new TextSelectionInFile(stmtPath, prgTypeID, new String[] { results[i][13],
							results[i][15], results[i][14], results[i][16] });
					// A row without a transaction name in column 17 is flagged "true", which lets
					// the drawing show the edge; with a name it is flagged "false".
					String notViaTransaction = (com.ez.mainframe.data.utils.Utils.filterNullValue(results[i][17]) == null) ? "true"
							: "false";
					// Backward rows add the caller as a parent of the callee, forward rows the
					// callee as a following of the caller; the statement type and the show flag
					// are stored on that relation so processChildrenOrParents can read them from
					// the node it starts at.
					if (isBackward) {
						follow.addParent(stNode);
						follow.setFollowingOrParentAttribute(stNode, "STMT_TYPE", results[i][7]);
						follow.setFollowingOrParentAttribute(stNode, "NOT SHOW".concat(results[i][7]),
								notViaTransaction);
					} else {
						stNode.addFollowing(follow);
						stNode.setFollowingOrParentAttribute(follow, "STMT_TYPE", results[i][7]);
						stNode.setFollowingOrParentAttribute(follow, "NOT SHOW".concat(results[i][7]),
								notViaTransaction);
					}
					// A call through a transaction also links the callee to a transaction resource
					// of type 14 named by column 17, with statement type -2; getTransactions
					// reuses that node when a name matches ignoring case.
					if (resources != null && "false".equals(notViaTransaction)) {
						handleResource(follow,
								com.ez.mainframe.data.utils.Utils.filterNullValue(results[i][17]),
								14, -2, resources);
					}
					// The call site is stored on the callee node under makeUniqueKey(statement
					// type, caller name); processChildrenOrParents rebuilds the same key to attach
					// the locations to the drawn edge.
					addResourceProperty(follow, makeUniqueKey(results[i][7], stNode.getName()), tsf);
				}
				// The id to expand next is the callee forward and the caller backward. An id
				// already expanded is never queued again, which ends cycles; an id whose name
				// matches a restriction is marked unexpanded instead of queued.
				String toAdd = start;
				if (!isBackward) {
					toAdd = child;
				}
				if (!allTargets.contains(toAdd)) {
					String prgName = programs.get(Integer.valueOf(toAdd));
					if (isValidName(prgName, restrictions)) {
						currentTargets.add(toAdd);
					} else {
						GraphNode node = getNode(toAdd, nodes, programs, null);
						node.addProperty("node is not expanded in callgraph", Boolean.TRUE);
					}
				}
				monitor.worked(1);
			}
		}
		return currentTargets;
	}

	/**
	 * Removes, in place, the ids of both frontier lists whose program name (looked up by numeric
	 * id in programs) matches a restriction; the removed ids are logged at debug level.
	 */
	private void filterNotValidNames(List<String> inpt, List<String> backInpt, Map<Integer, String> programs,
			String[] restrictions) {
		List<String> inputNotValidAsName = new ArrayList<String>();
		for (String inp : inpt) {
			String prgName = programs.get(Integer.valueOf(inp));
			if (!isValidName(prgName, restrictions)) {
				inputNotValidAsName.add(inp);
			}
		}
		L.debug("not valid names for forward : {}", inputNotValidAsName);
		inpt.removeAll(inputNotValidAsName);
		List<String> backinputNotValidAsName = new ArrayList<String>();
		for (String binp : backInpt) {
			String prgName = programs.get(Integer.valueOf(binp));
			if (!isValidName(prgName, restrictions)) {
				backinputNotValidAsName.add(binp);
			}
		}
		L.debug("not valid names for backward : {}", backinputNotValidAsName);
		backInpt.removeAll(backinputNotValidAsName);
	}

	/**
	 * Returns false when the name matches any restriction. Matching is case-insensitive after
	 * trimming: "*X*" means contains, "*X" ends with, "X*" starts with, and anything else must
	 * match exactly. For example "*TMP" rejects "ABCTMP", and "*" alone rejects every name. With no
	 * restrictions every name is valid.
	 */
	private boolean isValidName(String name, String[] restrictions) {
		for (String patternEntry : restrictions) {
			String pattern = patternEntry.trim();
			// The length test keeps a lone "*" out of the contains branch; it falls to the
			// ends-with branch with an empty suffix, which every name ends with.
			if (pattern.length() > 1 && (pattern.startsWith("*")) && (pattern.endsWith("*"))) {
				String patternProcessed = pattern.substring(1, pattern.length() - 1);
				if (name.toLowerCase().contains(patternProcessed.toLowerCase())) {
					return false;
				}
			} else if (pattern.startsWith("*")) {
				String patternProcessed = pattern.substring(1);
				if (name.toLowerCase().endsWith(patternProcessed.toLowerCase())) {
					return false;
				}
			} else if (pattern.endsWith("*")) {
				String patternProcessed = pattern.substring(0, pattern.length() - 1);
				if (name.toLowerCase().startsWith(patternProcessed.toLowerCase())) {
					return false;
				}
			} else if (name.equalsIgnoreCase(pattern)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds a whole-file selection for the program source when a path is known, then delegates;
	 * without a path the selection stays null and only the other properties are set.
	 */
	private void addProgramProperties(GraphNode prgGraphNode, String prgTypeId, String prgAncestor, String prgId,
			String path, String ancestorId) {
		TextSelectionInFile tsf = null;
		if (com.ez.mainframe.data.utils.Utils.filterNullValue(path) != null) {
			tsf = new TextSelectionInFile(path, prgTypeId);
		}
		addProgramProperties(prgGraphNode, prgTypeId, prgAncestor, prgId, path, ancestorId, tsf);
	}

	/**
	 * Overwrites type, ancestor name and program id on every call; ancestor id, path and file
	 * property are set only when present, so a later row without a path keeps what an earlier row
	 * set. A placeholder Node_Mainframe with an empty path is added only when the node has none.
	 */
	public static void addProgramProperties(GraphNode prgGraphNode, String prgTypeId, String prgAncestor, String prgId,
			String path, String ancestorId, TextSelectionInFile tsf) {
		prgGraphNode.addProperty("PROGRAM_TYPE_ID", prgTypeId);
		// A missing or empty ancestor is stored as null rather than as an empty name.
		String ancestorName = (com.ez.mainframe.data.utils.Utils.filterNullValue(prgAncestor) != null && !prgAncestor.isEmpty()) ? prgAncestor
				: null;
		prgGraphNode.addProperty("ANCESTOR_NAME", ancestorName);
		if (com.ez.mainframe.data.utils.Utils.filterNullValue(ancestorId) != null) {
			prgGraphNode.addProperty("ANCESTOR_PRG_ID", Integer.valueOf(ancestorId));
		}
		String prgtype = com.ez.mainframe.data.utils.Utils.getPrgType(prgTypeId);

		prgGraphNode.addProperty("PROGRAM_ID", Integer.valueOf(prgId));
		if (com.ez.mainframe.data.utils.Utils.filterNullValue(path) != null) {
			prgGraphNode.setPath(path);
			prgGraphNode.addProperty("File property", tsf);
			prgGraphNode.addProperty("Node_Mainframe", new MainframeSourceNode(prgtype, path));
		} else if (prgGraphNode.getProperty("Node_Mainframe") == null) {
			prgGraphNode.addProperty("Node_Mainframe", new MainframeSourceNode(prgtype, ""));
		}
	}

	/**
	 * The full graph building algorithm
	 * 
	 * @param target
	 *            - the name of the target program
	 * @param targetType
	 *            - target program type as string
	 * @param programs
	 *            - the known programs by id
	 * @param nodes
	 *            - the Map containing the already created nodes for which the parent programs will be searched
	 * @param resources
	 *            - the resource nodes by resource type
	 * @param pmonitor
	 *            - the progress monitor
	 * @return the graph node of the target program
	 */
	public GraphNode buildGraph(String target, String targetType, Map<Integer, String> programs,
			Map<String, GraphNode> nodes, Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		// Forward-only build with no step limit; the start map has one entry, so the first start
		// node returned is the target's node.
		Map<String, String> prgInfos = new HashMap<String, String>();
		boolean isForward = true;
		boolean isBackward = false;
		Integer cgLimitation = null;
		prgInfos.put(target, targetType);
		List<GraphNode> prgGraphNodes = buildGraph(prgInfos, programs, nodes, resources, isForward, isBackward,
				cgLimitation, pmonitor);
		return prgGraphNodes.get(0);
	}

	/*
	 * Will populate the graph nodes with resources
	 */
	private void buildResources(Map<Integer, String> programs, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources,
			IProgressMonitor pmonitor, boolean isBackward) {

		// Resource references from the general procedure come first (130 of 170 ticks); files,
		// printer files, jobs and TPMSX maps come from their own procedures and are queried only
		// when the graph holds a program type the code lists for them.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 170);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.resources.taskName"));

		collectResources4Graph(programs, nodes, resources, monitor.newChild(130));

		Set<Integer> prgsTypeID = new HashSet<Integer>();
		// Collects the type ids of all nodes in the map, including nodes from earlier builds
		// sharing it; Integer.valueOf needs every node to carry a numeric PROGRAM_TYPE_ID.
		for (GraphNode pNode : nodes.values()) {
			String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID");
			prgsTypeID.add(Integer.valueOf(prgTypeId));
		}

		// files are looked up only when the graph holds program types that can use them
		if (prgsTypeID.contains(1) || prgsTypeID.contains(3) || prgsTypeID.contains(10)
				|| prgsTypeID.contains(11) || prgsTypeID.contains(2) || prgsTypeID.contains(8)
				|| prgsTypeID.contains(15) || prgsTypeID.contains(16) || prgsTypeID.contains(13)
				|| prgsTypeID.contains(19)) {
			getFiles(programs, nodes, resources, monitor.newChild(10));
		}

		// Printer files use the file list without types 13 and 19; jobs are looked up only for
		// builds that searched callers.
		if (prgsTypeID.contains(1) || prgsTypeID.contains(3) || prgsTypeID.contains(10)
				|| prgsTypeID.contains(11) || prgsTypeID.contains(2) || prgsTypeID.contains(8)
				|| prgsTypeID.contains(15) || prgsTypeID.contains(16)) {
			getPrinterFile(programs, nodes, resources, monitor.newChild(10));
			if (isBackward) {
				getJobs(programs, nodes, resources, monitor.newChild(10));
			}
		}

		// TPMSX maps are looked up only in VME projects whose graph holds type 1 programs.
		if (prjIdSg.getProjectInfo().isVME() && prgsTypeID.contains(1)) {
			getTPMSX(programs, nodes, resources, monitor.newChild(10));
		}

		monitor.setWorkRemaining(0);
	}

	/*
	 * Will call the procedure for all data types and will perform the resource handling
	 */
	private void collectResources4Graph(Map<Integer, String> programs, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources,
			IProgressMonitor pmonitor) {
		// Runs the general resource procedure once with all program names and groups the rows per
		// resource type from column 12, keeping both the resource ids from column 11 and the rows
		// themselves. Each group goes to its getter, which queries details for all its ids in one
		// call; types without a case are ignored, and with no rows nothing is added.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 160);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "collect.resources.taskName"));

		List<String> inpt = new ArrayList<String>();
		inpt.addAll(programs.values());
		String[][] results = Utils.runProc("ProgramCallGraph", inpt, EZSourceDataType.String, prjIdSg.getProjectName());
		// Example: rows (id 7, type 1) and (id 9, type 1) give key 1 mapped to ids {7, 9} and both
		// rows, so getTables runs once for both tables.
		Map<Integer, Pair<Set<Integer>, Set<String[]>>> resourcesWUDetailsByType = new HashMap<Integer, Pair<Set<Integer>, Set<String[]>>>();
		if (results != null) {
			for (String[] cols : results) {
				Integer resType = Integer.valueOf(cols[12]);
				if (resourcesWUDetailsByType.get(resType) != null) {
					Pair<Set<Integer>, Set<String[]>> details = resourcesWUDetailsByType.get(resType);
					details.getFirst().add(Integer.valueOf(cols[11]));
					details.getSecond().add(cols);
				} else {
					Pair<Set<Integer>, Set<String[]>> details = new Pair<Set<Integer>, Set<String[]>>();
					Set<Integer> ids = new HashSet<Integer>();
					ids.add(Integer.valueOf(cols[11]));
					details.setFirst(ids);
					Set<String[]> wuDetails = new HashSet<String[]>();
					wuDetails.add(cols);
					details.setSecond(wuDetails);
					resourcesWUDetailsByType.put(resType, details);
				}
			}
		}
		monitor.setWorkRemaining(120);
		// One tick per resource type handled, so progress depends on the number of types, not on
		// the number of rows.
		SubMonitor loopProgress = monitor.newChild(120);
		loopProgress.setWorkRemaining(resourcesWUDetailsByType.size());
		for (Integer resType : resourcesWUDetailsByType.keySet()) {
			Pair<Set<Integer>, Set<String[]>> details = resourcesWUDetailsByType.get(resType);
			switch (resType) {
			case 1:
				// for table nodes
				getTables(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 6:
				// for BMS maps nodes
				getBMS(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 14:
				// for Transaction nodes
				getTransactions(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 18:
				// for IMS nodes
				getImsDb(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 19:
			// Types 19 and 21 share one getter, which takes the type of each row from column 12,
			// so each node keeps its own type.
			case 21:
				// for Terminal and Transaction nodes
				getImsTerminalOrTransaction(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 69:
				// for Smart Screen nodes
				getSmartScreens(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 56:
				// for Adabas
				getAdabas(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 61:
				// for Natural maps
				getNaturalMaps(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 62:
				// for Adabas View
				getAdabasView(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 77:
				// for IDMS record
				getIdmsRecord(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 78:
				// for IDMS set
				getIdmsSet(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 72:
				// for CL files
				getCLFiles(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 79:
				// for Queues manager
				getQueuesManager(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 189:
				// for DAL
				getDAL(programs, details, nodes, resources, loopProgress.newChild(1));
				
				break;
			case 190:
				// for DBI
				getDBITable(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 81:
				// for Queues
				getQueues(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 95:
				// for ADS maps
				getAdsMaps(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 193:
				// for Natural Views
				getNaturalView(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			case 182:
				// for Datacom tables
				getDatacomTables(programs, details, nodes, resources, loopProgress.newChild(1));
				break;
			}
		}
		loopProgress.setWorkRemaining(0);
	}

	
	/**
	 * Rows of the printer-file procedure: column 12 program id, 10 file name, 2 statement type, 5
	 * to 8 positions, 9 statement path. Rows for programs not in both maps are skipped; each file
	 * name becomes a type 70 resource shared across the programs that use it.
	 */
	private void getPrinterFile(Map<Integer, String> programs, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources,
			IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.printerfiles.taskName"));

		List<String> inpt = new ArrayList<String>();
		inpt.addAll(programs.values());
		String[][] results = Utils.runProc("EZReports_ProgGraf_printerFile", inpt, EZSourceDataType.String,
				prjIdSg.getProjectName());
		if (results != null) {
			for (String[] cols : results) {
				String pid = cols[12];
				GraphNode pNode = nodes.get(pid);
				String pName = programs.get(Integer.valueOf(pid));
				if (pNode == null || pName == null) {
					continue;
				}
				String prgType = (String) pNode.getProperty("PROGRAM_TYPE_ID");
				String fileName = cols[10];
				// The statement type comes from column 2 here, unlike the reference-row getters
				// that read column 3.
				int stmtType = Integer.parseInt(cols[2]);
				int fileType = 70;
				GraphNode resNode = handleResource(pNode, fileName, fileType, stmtType, resources);
				resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(fileName,
						ResultElementType.PRINTER_FILE.getDisplayName()));
				TextSelectionInFile tsf = new TextSelectionInFile(cols[9], prgType, new String[] { cols[5], cols[7],
						cols[6], cols[8] });
				addResourceProperty(resNode, makeUniqueKey(cols[2], pName), tsf);
				// The ID segment is made once per resource node, from the first row that reaches
				// it; later rows only add links and call sites.
				EZSourceFileIDSg fIdSg = (EZSourceFileIDSg) resNode
						.getProperty("resourceIdSg");
				if (fIdSg == null) {
					fIdSg = new EZSourceFileIDSg(fileName, fileType);
					resNode.addProperty("resourceIdSg", fIdSg);
				}
				stopCode.run();
			}
		}
		monitor.done();
	}


	/**
	 * Rows of the file procedure: column 12 program id, 11 file kind, 3 logical name, 13 physical
	 * name, 2 statement type, 5 to 8 positions, 9 statement path; rows for programs outside the
	 * graph are skipped.
	 */
	private void getFiles(Map<Integer, String> programs, Map<String, GraphNode> nodes, 
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.files.taskName")); //$NON-NLS-1$
		List<String> inpt = new ArrayList<>();
		inpt.addAll(programs.values());
		String proc = (prjIdSg.getProjectInfo().isVME() ? "EZReports_ProgGraf_fileWithoutPrinterFile_VME" : "EZReports_ProgGraf_fileWithoutPrinterFile"); //$NON-NLS-1$ //$NON-NLS-2$
		String[][] results = Utils.runProc(proc, inpt, EZSourceDataType.String, prjIdSg.getProjectName());
		if (results != null) {
			for (String[] cols : results) {
				// pick program
				String pid = cols[12];
				GraphNode pNode = nodes.get(pid);
				String pName = programs.get(Integer.valueOf(pid));
				if (pNode != null && pName != null) {
					String prgType = (String) pNode.getProperty("PROGRAM_TYPE_ID"); //$NON-NLS-1$

					// Files are type 9 unless column 11 holds "16", in which case they become type
					// 71, which the drawing shows with the database-file legend.
					int fileType = 9;
					// check spool or printer file
					if ("16".equalsIgnoreCase(cols[11])) {
						fileType = 71;
					}
					String logicalName = cols[3];
					String physicalFileName = cols[13];
					String fileName = null;
					// Example: physical "PAY.DATA" with logical "INFILE" gives "PAY.DATA(INFILE)",
					// and an empty physical name gives "(INFILE)"; resources with the same
					// composed name share one node.
					if (physicalFileName == null || physicalFileName.isEmpty()) {
						fileName = "(" + logicalName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						fileName = physicalFileName + (logicalName != null ? "(" + logicalName + ")" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
					// add resource to graph
					int stmtType = Integer.parseInt(cols[2]);
					GraphNode resNode = handleResource(pNode, fileName, fileType, stmtType, resources);
					resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(fileName, ResultElementType.FILE.getDisplayName())); //$NON-NLS-1$
					// add call info to resource node
					TextSelectionInFile tsf = new TextSelectionInFile(cols[9], prgType, new String[] { cols[5], cols[7], cols[6], cols[8] });
					String key = makeUniqueKey(cols[2], pName);
					addResourceProperty(resNode, key, tsf);
					// add the resource ID segment
					EZSourceFileIDSg fIdSg = (EZSourceFileIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
					if (fIdSg == null) {
						// The segment names the file by its logical name when there is one, else
						// by the physical name; makeResourceInputType names type 9 inputs from
						// this segment, not from the composed node name.
						fIdSg = new EZSourceFileIDSg(logicalName != null ? logicalName : physicalFileName, fileType);
						resNode.addProperty("resourceIdSg", fIdSg); //$NON-NLS-1$
					}
					// Both names are kept on the node because makeResourceInputType copies them
					// into the input of type 9 resources.
					if (physicalFileName != null) {
						resNode.addProperty("isPhysicalFile attribute", physicalFileName);
					}
					if (logicalName != null) {
						resNode.addProperty("logical file attribute", logicalName);
					}
					stopCode.run();
				}
			}
		}
		monitor.done();
	}
	
	/**
	 * The detail query maps each database id to its name and access type; reference rows then give
	 * program id (column 9), statement type (3), database id (11) and resource type (12). A null
	 * access type column is stored as null.
	 */
	private void getImsDb(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes, 
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.imsdb.taskName")); //$NON-NLS-1$
		// get IMS DBs names and access type
		String imsDBQuery = "select IMSDBInfo.DBId, IMSDBInfo.DBName, IMSDBInfo.AccessTypeId from IMSDBInfo " + //$NON-NLS-1$
				" where IMSDBInfo.DBId IN (Select * from #numeric_param_temp)"; //$NON-NLS-1$

		Collection<Integer> imsID = wuDetails.getFirst();

		String[][] results = Utils.runSQLQuery(imsDBQuery, imsID, EZSourceDataType.Integer, prjIdSg.getProjectName(), monitor);
		
		Map<String, Pair<String, Integer>> imsDetails = new HashMap<>();
		for (String[] cols : results) {
			Integer accessType = (cols[2] == null ? null : Integer.valueOf(cols[2]));
			// Keyed by the id text from column 0 so the lookup with column 11 of the reference
			// rows finds it.
			imsDetails.put(cols[0], new Pair<String, Integer>(cols[1], accessType));
			stopCode.run();
		}
		
		for (String[] cols : wuDetails.getSecond()) {
			// pick program
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			String pName = programs.get(Integer.valueOf(pid));
			if (pNode != null && pName != null) {
				String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID"); //$NON-NLS-1$
				// get database name and access type
				Pair<String, Integer> imsDBDetailsPair = imsDetails.get(cols[11]);
				String name = imsDBDetailsPair.getFirst();
				Integer accessType = imsDBDetailsPair.getSecond();
				// add resource node to graph
				int stmtType = Integer.parseInt(cols[3]);
				int resType = Integer.parseInt(cols[12]);
				// The displayed kind is taken from the resource type of the row.
				String nodeType = Utils.getExternalizedImsDbType(resType);
				GraphNode resNode = handleResource(pNode, name, resType, stmtType, resources);
				resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(name, nodeType)); //$NON-NLS-1$
				// add call info to resource node
				TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[] { cols[4], cols[6], cols[5], cols[7] });
				String key = makeUniqueKey(cols[3], pName);
				addResourceProperty(resNode, key, tsf);
				// add the resource ID segment
				EZSourceIMSDatabaseIDSg idSg = (EZSourceIMSDatabaseIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
				if (idSg == null) {
					idSg = new EZSourceIMSDatabaseIDSg(name);
					resNode.addProperty("resourceIdSg", idSg); //$NON-NLS-1$
				}
				// Access type and database id are set on every row for this node;
				// makeResourceInputType copies both into the input of type 18 resources.
				resNode.addProperty("IMSDB_DATABASE_TYPE", accessType); //$NON-NLS-1$
				resNode.addProperty("IMSDB_DATABASE_ID", Integer.valueOf(cols[11])); //$NON-NLS-1$
				stopCode.run();
			}
		}

		monitor.done();
	}

	/**
	 * Names come from the general Resources table by id; each reference row's type (19 or 21) goes
	 * into both the node and its ID segment.
	 */
	private void getImsTerminalOrTransaction(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes, 
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.imsdb.taskName")); //$NON-NLS-1$
		// get IMS resource names
		String imsQuery = "select Resources.ResourceID, Resources.Name from Resources " + //$NON-NLS-1$
				"where Resources.ResourceID IN (Select * from #numeric_param_temp)"; //$NON-NLS-1$

		Collection<Integer> imsID = wuDetails.getFirst();

		String[][] results = Utils.runSQLQuery(imsQuery, imsID, EZSourceDataType.Integer, prjIdSg.getProjectName(), monitor);
		
		Map<String, String> imsDetails = new HashMap<>();
		for (String[] cols : results) {
			imsDetails.put(cols[0], cols[1]);
			stopCode.run();
		}
		
		for (String[] cols : wuDetails.getSecond()) {
			// pick program
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			String pName = programs.get(Integer.valueOf(pid));
			if (pNode != null && pName != null) {
				String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID"); //$NON-NLS-1$
				// get resource name
				String name = imsDetails.get(cols[11]);
				// add resource node to graph
				int stmtType = Integer.parseInt(cols[3]);
				int resType = Integer.parseInt(cols[12]);
				String nodeType = Utils.getExternalizedImsDbType(resType);
				GraphNode resNode = handleResource(pNode, name, resType, stmtType, resources);
				resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(name, nodeType)); //$NON-NLS-1$
				// add call info to resource node
				TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[] { cols[4], cols[6], cols[5], cols[7] });
				String key = makeUniqueKey(cols[3], pName);
				addResourceProperty(resNode, key, tsf);
				// add the resource ID segment
				EZSourceIMSDBIDSg idSg = (EZSourceIMSDBIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
				if (idSg == null) {
					idSg = new EZSourceIMSDBIDSg(name, resType);
					resNode.addProperty("resourceIdSg", idSg); //$NON-NLS-1$
				}
				stopCode.run();
			}
		}
		
		monitor.done();
	}

	
	/**
	 * Queue names come from the MQ queue table; every queue becomes a type 81 resource, linked to
	 * each referencing program with the row's statement type.
	 */
	private void getQueues(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes, 
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.queues.taskName")); //$NON-NLS-1$
		// get MQ Queues names
		String qsQuery = "select MQQueues.QueueID, MQQueues.QueueName from MQQueues " + //$NON-NLS-1$
				"where MQQueues.QueueID IN (Select * from #numeric_param_temp)"; //$NON-NLS-1$
		Collection<Integer> qsID = wuDetails.getFirst();

		String[][] results = Utils.runSQLQuery(qsQuery, qsID, EZSourceDataType.Integer, prjIdSg.getProjectName(), monitor);
		Map<String, String> qsDetails = new HashMap<>();
		for (String[] cols : results) {
			qsDetails.put(cols[0], cols[1]);
			stopCode.run();
		}

		for (String[] cols : wuDetails.getSecond()) {
			// pick program
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			String pName = programs.get(Integer.valueOf(pid));
			if (pNode != null && pName != null) {
				String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID"); //$NON-NLS-1$
				// get queue name
				String name = qsDetails.get(cols[11]);
				// add resource node to graph
				int type = Integer.parseInt(cols[3]);
				GraphNode resNode = handleResource(pNode, name, 81, type, resources);
				resNode.addProperty("Node_Mainframe", //$NON-NLS-1$
						new GenericProgramRelatedNode(name, ResultElementType.MQ_QUEUE.getDisplayName()));
				// add call info to resource node
				TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[] { cols[4], cols[6], cols[5], cols[7] });
				String key = makeUniqueKey(cols[3], pName);
				addResourceProperty(resNode, key, tsf);
				// add the resource ID segment
				EZSourceQueueIDSg qIdSg = (EZSourceQueueIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
				if (qIdSg == null) {
					qIdSg = new EZSourceQueueIDSg(name);
					resNode.addProperty("resourceIdSg", qIdSg); //$NON-NLS-1$
				}
				stopCode.run();
			}
		}
		
		monitor.done();
	}

	/**
	 * Manager names come from the MQ manager table; every manager becomes a type 79 resource
	 * linked to each referencing program.
	 */
	private void getQueuesManager(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes, 
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.mqmanager.taskName")); //$NON-NLS-1$
		// get queue managers names
		String managersQuery = "select MQQueueManagers.QueueManagerID, MQQueueManagers.QueueManagerName from MQQueueManagers "
				+ "where MQQueueManagers.QueueManagerID IN (Select * from #numeric_param_temp)"; //$NON-NLS-1$
		Collection<Integer> qManagerID = wuDetails.getFirst();

		String[][] results = Utils.runSQLQuery(managersQuery, qManagerID, EZSourceDataType.Integer, prjIdSg.getProjectName(), monitor);
		Map<String, String> managersDetails = new HashMap<>();
		for (String[] cols : results) {
			managersDetails.put(cols[0], cols[1]);
			stopCode.run();
		}
		
		for (String[] cols : wuDetails.getSecond()) {
			// pick program
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			String pName = programs.get(Integer.valueOf(pid));
			if (pNode != null && pName != null) {
				String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID"); //$NON-NLS-1$
				// get queue manager name
				String name = managersDetails.get(cols[11]);
				// add resource node to graph
				int type = Integer.parseInt(cols[3]);
				GraphNode resNode = handleResource(pNode, name, 79, type, resources);
				resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(name, ResultElementType.MQ_MANAGER.getDisplayName())); //$NON-NLS-1$
				// add call info to resource node
				TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[] { cols[4], cols[6], cols[5], cols[7] });
				String key = makeUniqueKey(cols[3], pName);
				addResourceProperty(resNode, key, tsf);
				// add the resource ID segment
				EZSourceQueueManagerIDSg qIdSg = (EZSourceQueueManagerIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
				if (qIdSg == null) {
					qIdSg = new EZSourceQueueManagerIDSg(name);
					resNode.addProperty("resourceIdSg", qIdSg); //$NON-NLS-1$
				}
				stopCode.run();
			}
		}
		
		monitor.done();
	}

	/**
	 * Detail rows by map id: column 1 map name, 2 to 5 positions, 6 map source path, 7 map set, 8
	 * group id. Reference rows link each map to its program as a type 6 resource.
	 */
	private void getBMS(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes, 
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.bms.taskName")); //$NON-NLS-1$
		// resource itself
		Map<String, String[]> bmsMapsDetails = new HashMap<>();
		// get BMS names for all the bms IDs from the call statements
		String[][] results = Utils.runProc("EZReports_ProgGraf_map", wuDetails.getFirst(), //$NON-NLS-1$
				EZSourceDataType.Integer, prjIdSg.getProjectName());

		if (results != null && results.length > 0) {
			for (String[] cols : results) {
				bmsMapsDetails.put(cols[0], cols);
				stopCode.run();
			}
		}

		for (String[] cols : wuDetails.getSecond()) {
			// pick program
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			Integer progId = Integer.valueOf(pid);
			String pName = programs.get(progId);
			if (pNode != null && pName != null) {
				String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID"); //$NON-NLS-1$
				String[] bmsMapDetails = bmsMapsDetails.get(cols[11]);
				String bmsName = bmsMapDetails[1];
				String mapSetName = bmsMapDetails[7];
				// Example: map set "MSET1" and map "MAP1" give the node name "MSET1-MAP1", so
				// equal map names in different sets stay separate nodes; without a map set the map
				// name alone is used.
				String uniqueBmsName = mapSetName != null && !mapSetName.isEmpty() ? mapSetName.concat("-").concat(bmsName) : bmsName; //$NON-NLS-1$
				int type = Integer.parseInt(cols[3]);
				// add resource node to graph
				GraphNode resNode = handleResource(pNode, uniqueBmsName, 6, type, resources);
				resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(uniqueBmsName, ResultElementType.BMS_MAP.getDisplayName())); //$NON-NLS-1$
				// add call info to program file itself
				TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[] { cols[4], cols[6], cols[5], cols[7] });
				String key = makeUniqueKey(cols[3], pName);
				addResourceProperty(resNode, key, tsf);
				// add the resource ID segment
				EZSourceScreenIDSg scrIdSg = (EZSourceScreenIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
				if (scrIdSg == null) {
					// id, name, type, group ID
					Integer screenID = Integer.valueOf(cols[11]);
					// The segment keeps the map name without the set (the set is added
					// separately), kind 119 and the group id from detail column 8.
					scrIdSg = new EZSourceScreenIDSg(screenID, bmsName, 119, Integer.valueOf(bmsMapDetails[8]));
					scrIdSg.setMapSet(mapSetName);
					resNode.addProperty("resourceIdSg", scrIdSg); //$NON-NLS-1$
				}
				// add call info to graphic file if any
				if (bmsMapDetails[6] != null && !bmsMapDetails[6].isEmpty()) {
					// repFileName, type, line, offset, colAndlinelenght
					tsf = new TextSelectionInFile(bmsMapDetails[6], Integer.toString(10006), new String[] { bmsMapDetails[2], bmsMapDetails[4], bmsMapDetails[3], bmsMapDetails[5] });
				}
				resNode.addProperty("File property", tsf); //$NON-NLS-1$
				stopCode.run();
			}
		}

		monitor.done();
	}

	/**
	 * DBI table names come from the Resources table; each table is a type 190 resource, and column
	 * 13 is passed as the access of the link.
	 */
	private void getDBITable(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes, 
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.dbi.taskName")); //$NON-NLS-1$
		// get DBI table names
		String dbiQuery = "select Resources.ResourceID, Resources.Name from Resources where Resources.ResourceID IN (Select * from #numeric_param_temp)"; //$NON-NLS-1$
		Collection<Integer> dbiIDs = wuDetails.getFirst();

		String[][] results = Utils.runSQLQuery(dbiQuery, dbiIDs, EZSourceDataType.Integer, prjIdSg.getProjectName(), monitor);
		Map<String, String> dbiDetails = new HashMap<>();
		for (String[] cols : results) {
			dbiDetails.put(cols[0], cols[1]);
			stopCode.run();
		}
		
		for (String[] cols : wuDetails.getSecond()) {
			// pick program
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			String pName = programs.get(Integer.valueOf(pid));
			if (pNode != null && pName != null) {
				String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID"); //$NON-NLS-1$
				// get dbi table name
				String dbiName = dbiDetails.get(cols[11]);
				// add resource node to graph
				int type = Integer.parseInt(cols[3]);
				GraphNode resNode = handleResource(pNode, dbiName, 190, type, resources, cols[13]);
				resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(dbiName, ResultElementType.DBI_TABLE.getDisplayName())); //$NON-NLS-1$
				// add call info to resource node
				TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[] { cols[4], cols[6], cols[5], cols[7] });
				String key = makeUniqueKey(cols[3], pName);
				addResourceProperty(resNode, key, tsf);
				// add the resource ID segment
				EZSourceDBIIDSg idSg = (EZSourceDBIIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
				if (idSg == null) {
					idSg = new EZSourceDBIIDSg(Integer.valueOf(cols[11]), dbiName);
					resNode.addProperty("resourceIdSg", idSg); //$NON-NLS-1$
				}
				stopCode.run();
			}
		}
		
		monitor.done();
	}


	/**
	 * Name and occurrence id come from the Resources table; the occurrence id is set as virtual on
	 * the segment, and column 13 is passed as the access of the link.
	 */
	private void getDAL(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.dal.taskName")); //$NON-NLS-1$

		String dalQuery = "select Resources.ResourceID, Resources.Name, Resources.OccurID from Resources "
				+ "where Resources.ResourceID IN (Select * from #numeric_param_temp)";
		Collection<Integer> dalID = wuDetails.getFirst();

		String[][] results = Utils.runSQLQuery(dalQuery, dalID, EZSourceDataType.Integer, prjIdSg.getProjectName(),
				monitor);
		Map<String, Pair<String, String>> dalDetails = new HashMap<String, Pair<String, String>>();
		for (String[] cols : results) {
			dalDetails.put(cols[0], new Pair<>(cols[1], cols[2]));
			stopCode.run();
		}

		for (String[] cols : wuDetails.getSecond()) {
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			String pName = programs.get(Integer.valueOf(pid));
			if (pNode == null || pName == null) {
				continue;
			}
			String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID");
			Pair<String, String> p = dalDetails.get(cols[11]);
			String dalName = p.getFirst();
			String occID = p.getSecond();
			int type = Integer.parseInt(cols[3]);

			GraphNode resNode = handleResource(pNode, dalName, 189, type, resources, cols[13]);
			resNode.addProperty("Node_Mainframe",
					new GenericProgramRelatedNode(dalName, ResultElementType.DAL.getDisplayName()));
			TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId,
					new String[] { cols[4], cols[6], cols[5], cols[7] });
			addResourceProperty(resNode, makeUniqueKey(cols[3], pName), tsf);
			EZSourceDALIDSg dalIdSg = (EZSourceDALIDSg) resNode.getProperty("resourceIdSg");
			if (dalIdSg == null) {
				dalIdSg = new EZSourceDALIDSg(dalName);
				dalIdSg.setVirtual(occID);
				resNode.addProperty("resourceIdSg", dalIdSg);
			}
			stopCode.run();
		}

		monitor.done();
	}

	/**
	 * Names come from the Resources table; the type 14 node is the same one processResults links
	 * for calls through a transaction when the names match ignoring case.
	 */
	private void getTransactions(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.transactions.taskName"));

		String transactionsQuery = "select Resources.ResourceID, Resources.Name from Resources "
				+ "where Resources.ResourceID IN (Select * from #numeric_param_temp)";
		Collection<Integer> transactionsID = wuDetails.getFirst();

		String[][] results = Utils.runSQLQuery(transactionsQuery, transactionsID,
				EZSourceDataType.Integer, prjIdSg.getProjectName(), monitor);
		Map<String, String> transactionsDetails = new HashMap<String, String>();
		for (String[] cols : results) {
			transactionsDetails.put(cols[0], cols[1]);
			stopCode.run();
		}

		for (String[] cols : wuDetails.getSecond()) {
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			String pName = programs.get(Integer.valueOf(pid));
			if (pNode == null || pName == null) {
				continue;
			}
			String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID");
			String trName = transactionsDetails.get(cols[11]);
			int type = Integer.parseInt(cols[3]);

			GraphNode resNode = handleResource(pNode, trName, 14, type, resources);
			resNode.addProperty("Node_Mainframe",
					new GenericProgramRelatedNode(trName, ResultElementType.TRANSACTION.getDisplayName()));
			TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId,
					new String[] { cols[4], cols[6], cols[5], cols[7] });
			addResourceProperty(resNode, makeUniqueKey(cols[3], pName), tsf);
			EZSourceTransactionIDSg trIdSg = (EZSourceTransactionIDSg) resNode.getProperty("resourceIdSg");
			if (trIdSg == null) {
				trIdSg = new EZSourceTransactionIDSg(trName);
				resNode.addProperty("resourceIdSg", trIdSg);
			}
			stopCode.run();
		}

		monitor.done();
	}

	/**
	 * Detail rows by set id: column 1 name, 2 to 6 location, 8 DDCL element id, 9 to 12 VME
	 * location. Each set is a type 76 resource linked to the programs that use it.
	 */
	private void getIdmsSet(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.idmsset.taskName"));

		String[][] results = Utils.runProc("EZReports_ProgGraf_idms_sets_def", wuDetails.getFirst(),
				EZSourceDataType.Integer, prjIdSg.getProjectName());
		Map<String, String[]> setsDetails = new HashMap<String, String[]>();
		for (String[] cols : results) {
			setsDetails.put(cols[0], cols);
			stopCode.run();
		}

		for (String[] cols : wuDetails.getSecond()) {
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			String pName = programs.get(Integer.valueOf(pid));
			if (pNode == null || pName == null) {
				continue;
			}
			String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID");
			String[] setDetails = setsDetails.get(cols[11]);
			String setName = setDetails[1];
			int type = Integer.parseInt(cols[3]);
			TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId,
					new String[] { cols[4], cols[6], cols[5], cols[7] });
			GraphNode resNode = handleResource(pNode, setName, 76, type, resources);
			resNode.addProperty("Node_Mainframe",
					new GenericProgramRelatedNode(setName, ResultElementType.IDMS_SET.getDisplayName()));
			addResourceProperty(resNode, makeUniqueKey(cols[3], pName), tsf);
			EZSourceIDMSSetIDSg idSg = (EZSourceIDMSSetIDSg) resNode.getProperty("resourceIdSg");
			if (idSg == null) {
				idSg = new EZSourceIDMSSetIDSg(setName);
				resNode.addProperty("resourceIdSg", idSg);
			}
			// In VME projects a second segment names the DDCL element (kind 10 for sets) with the
			// id from column 8 when present, and the location uses columns 9, 10 and 12 with type
			// 14 as text; otherwise the location comes from columns 2 to 6.
			if (prjIdSg.getProjectInfo().isVME()) {
				EZSourceDDCLElementIDSg ddclSg = (EZSourceDDCLElementIDSg) resNode.getProperty("secondIdSg");
				if (ddclSg == null) {
					Integer ddclElementId = null;
					if (com.ez.mainframe.data.utils.Utils.filterNullValue(setDetails[8]) != null) {
						ddclElementId = Integer.parseInt(setDetails[8]);
					}
					ddclSg = new EZSourceDDCLElementIDSg(setName, 10, ddclElementId);
					resNode.addProperty("secondIdSg", ddclSg);
				}

				if (com.ez.mainframe.data.utils.Utils.filterNullValue(setDetails[9]) != null) {
					tsf = new TextSelectionInFile(setDetails[9], String.valueOf(14),
							new String[] { setDetails[10], setDetails[12] });
					resNode.addProperty("File property", tsf);
				}
			} else if (setDetails[6] != null && !setDetails[6].isEmpty()) {
				tsf = new TextSelectionInFile(setDetails[6], null,
						new String[] { setDetails[2], setDetails[4], setDetails[3], setDetails[5] });
				resNode.addProperty("File property", tsf);
			}
			stopCode.run();
		}

		monitor.done();
	}

	/**
	 * Same flow as getIdmsSet with the record detail procedure: records become type 75 resources
	 * and the DDCL element segment uses kind 3.
	 */
	private void getIdmsRecord(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.idmsrecord.taskName"));

		Map<String, String[]> recordsDetails = new HashMap<String, String[]>();
		String[][] results = Utils.runProc("EZReports_ProgGraf_idms_records_def", wuDetails.getFirst(),
				EZSourceDataType.Integer, prjIdSg.getProjectName());
		for (String[] cols : results) {
			recordsDetails.put(cols[0], cols);
			stopCode.run();
		}

		for (String[] cols : wuDetails.getSecond()) {
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			String pName = programs.get(Integer.valueOf(pid));
			if (pNode == null || pName == null) {
				continue;
			}
			String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID");
			String[] recordDetails = recordsDetails.get(cols[11]);
			String recName = recordDetails[1];
			int type = Integer.parseInt(cols[3]);
			TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId,
					new String[] { cols[4], cols[6], cols[5], cols[7] });
			GraphNode resNode = handleResource(pNode, recName, 75, type, resources);
			resNode.addProperty("Node_Mainframe",
					new GenericProgramRelatedNode(recName, ResultElementType.IDMS_RECORD.getDisplayName()));
			addResourceProperty(resNode, makeUniqueKey(cols[3], pName), tsf);
			EZSourceIDMSRecordIDSg idSg = (EZSourceIDMSRecordIDSg) resNode.getProperty("resourceIdSg");
			if (idSg == null) {
				idSg = new EZSourceIDMSRecordIDSg(recName);
				resNode.addProperty("resourceIdSg", idSg);
			}
			if (prjIdSg.getProjectInfo().isVME()) {
				EZSourceDDCLElementIDSg ddclSg = (EZSourceDDCLElementIDSg) resNode.getProperty("secondIdSg");
				if (ddclSg == null) {
					Integer ddclElementId = null;
					if (com.ez.mainframe.data.utils.Utils.filterNullValue(recordDetails[8]) != null) {
						ddclElementId = Integer.parseInt(recordDetails[8]);
					}
					ddclSg = new EZSourceDDCLElementIDSg(recName, 3,
							ddclElementId);
					resNode.addProperty("secondIdSg", ddclSg);
				}
				if (com.ez.mainframe.data.utils.Utils.filterNullValue(recordDetails[9]) != null) {
					tsf = new TextSelectionInFile(recordDetails[9], String.valueOf(14),
							new String[] { recordDetails[10], recordDetails[12] });
					resNode.addProperty("File property", tsf);
				}
			} else if (recordDetails[6] != null && !recordDetails[6].isEmpty()) {
				tsf = new TextSelectionInFile(recordDetails[6], null,
						new String[] { recordDetails[2], recordDetails[4], recordDetails[3], recordDetails[5] });
				resNode.addProperty("File property", tsf);
			}
			stopCode.run();
		}

		monitor.done();
	}

	/**
	 * Detail rows by map id: column 1 map name, 3 to 6 positions, 7 source path, 8 library; the
	 * node name is "LIB-MAP" when a library is known. Maps are type 61, drawn with the same legend
	 * as BMS maps.
	 */
	private void getNaturalMaps(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails,
			Map<String, GraphNode> nodes, Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.natmaps.taskName"));

		Map<String, String[]> natMapsDetails = new HashMap<String, String[]>();
		String[][] results = Utils.runProc("EZReports_ProgGraf_natural_map", wuDetails.getFirst(),
				EZSourceDataType.Integer, prjIdSg.getProjectName());
		for (String[] cols : results) {
			natMapsDetails.put(cols[0], cols);
			stopCode.run();
		}

		for (String[] cols : wuDetails.getSecond()) {
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			Integer progId = Integer.valueOf(pid);
			String pName = programs.get(progId);
			if (pNode == null || pName == null) {
				continue;
			}
			String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID");
			String[] natMapDetails = natMapsDetails.get(cols[11]);
			String mapName = natMapDetails[1];
			String mapSetName = natMapDetails[8];
			String uniqueMapName = mapSetName != null && !mapSetName.isEmpty() ? mapSetName.concat("-").concat(mapName)
					: mapName;
			int type = Integer.parseInt(cols[3]);
			TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId,
					new String[] { cols[4], cols[6], cols[5], cols[7] });
			GraphNode resNode = handleResource(pNode, uniqueMapName, 61, type, resources,
					cols[13]);
			resNode.addProperty("Node_Mainframe",
					new GenericProgramRelatedNode(uniqueMapName, ResultElementType.NATURAL_MAP.getDisplayName()));
			addResourceProperty(resNode, makeUniqueKey(cols[3], pName), tsf);
			EZSourceScreenIDSg scrIdSg = (EZSourceScreenIDSg) resNode.getProperty("resourceIdSg");
			if (scrIdSg == null) {
				// The screen segment uses kind 120 and takes its group id from column 12 of the
				// reference row, not from the detail row.
				Integer screenID = Integer.valueOf(cols[11]);
				scrIdSg = new EZSourceScreenIDSg(screenID, mapName, 120,
						Integer.valueOf(cols[12]));
				resNode.addProperty("resourceIdSg", scrIdSg);
			}
			if (natMapDetails[7] != null && !natMapDetails[7].isEmpty()) {
				tsf = new TextSelectionInFile(natMapDetails[7], Integer.toString(10061),
						new String[] { natMapDetails[3], natMapDetails[5], natMapDetails[4], natMapDetails[6] });
				resNode.addProperty("File property", tsf);
			}
			stopCode.run();
		}

		monitor.done();
	}

	/**
	 * Looks up file and database names for the referenced Adabas file ids and hands them to
	 * handleAdabas as [file name, database name, file id]; with no rows nothing is attached and
	 * the query is logged.
	 */
	private void getAdabas(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.adabas.taskName"));

		// When no name is registered for a file or database, its number is shown as text, for
		// example file number 12 gives "12".
		String sql = "SELECT AdabasFiles.FileID, AdabasFiles.FileID, (CASE WHEN MFAdabasFiles.FileName IS NOT NULL THEN MFAdabasFiles.FileName"
				+ "          ELSE CONVERT(varchar(16), AdabasFiles.FileNumber) END) as fName , (CASE WHEN MFAdabasDB.DBName IS "
				+ " NOT NULL THEN MFAdabasDB.DBName          ELSE CONVERT(varchar(16), AdabasDatabases.DBNumber) END) as db"
				+ " FROM AdabasFiles  INNER JOIN AdabasDatabases ON AdabasDatabases.AdabasDBID=AdabasFiles.AdabasDBID"
				+ "  LEFT JOIN MFAdabasFiles ON MFAdabasFiles.FileNumber=AdabasFiles.FileNumber "
				+ " LEFT JOIN MFAdabasDB ON MFAdabasDB.DBNumber= AdabasDatabases.DBNumber "
				+ "WHERE AdabasFiles.FileID IN (Select * from #numeric_param_temp)";

		Collection<Integer> adabasIDs = wuDetails.getFirst();

		String[][] results = Utils.runSQLQuery(sql, adabasIDs, EZSourceDataType.Integer, prjIdSg.getProjectName(), monitor);
		if (results == null || results.length <= 0) {
			L.info("no results for Adabas from CobolDirectCall; ids={}", adabasIDs);
			L.debug(sql);
		} else {
			Map<String, String[]> adabasDetails = new HashMap<String, String[]>();
			for (String[] cols : results) {
				adabasDetails.put(cols[0], new String[] { cols[2], cols[3], cols[1] });
				stopCode.run();
			}
			handleAdabas(programs, wuDetails, nodes, resources, adabasDetails);
		}
		monitor.done();
	}


	/**
	 * Reads the Adabas file and database of the referenced Adabas views and attaches
	 * them as resource nodes to the programs of the call graph.
	 *
	 * @param programs
	 * @param wuDetails
	 * @param nodes
	 * @param resources
	 * @param pmonitor
	 */
	@SuppressWarnings("unused")
	private void getAdabasView(Map<Integer, String> programs,
			Pair<Set<Integer>, Set<String[]>> wuDetails,
			Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources,
			IProgressMonitor pmonitor) {
		// Same result shape as getAdabas, keyed by view id; the file and database come through the
		// view's Adabas file.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.adabasview.taskName")); //$NON-NLS-1$
		Collection<Integer> adabasIDs = wuDetails.getFirst();
		// query the AdabasView table

		String[][] results = Utils.runSQLQuery(
				"SELECT AdabasView.ViewID, AdabasFiles.FileID, (CASE WHEN MFAdabasFiles.FileName IS NOT NULL THEN MFAdabasFiles.FileName " + //$NON-NLS-1$
				"         ELSE CONVERT(varchar(16), AdabasFiles.FileNumber) END) as fName , (CASE WHEN MFAdabasDB.DBName IS " + //$NON-NLS-1$
				" NOT NULL THEN MFAdabasDB.DBName " + //$NON-NLS-1$
				"         ELSE CONVERT(varchar(16), AdabasDatabases.DBNumber) END) as db " + //$NON-NLS-1$
				"FROM AdabasView INNER JOIN AdabasFiles ON AdabasView.AdabasFileID = AdabasFiles.FileID " +
				" INNER JOIN AdabasDatabases ON AdabasDatabases.AdabasDBID=AdabasFiles.AdabasDBID " +
				" LEFT JOIN MFAdabasFiles ON MFAdabasFiles.FileNumber=AdabasFiles.FileNumber " + //$NON-NLS-1$
				" LEFT JOIN MFAdabasDB ON MFAdabasDB.DBNumber= AdabasDatabases.DBNumber " + //$NON-NLS-1$
				"WHERE AdabasView.ViewID IN (Select * from #numeric_param_temp) ", //$NON-NLS-1$
				adabasIDs, EZSourceDataType.Integer, prjIdSg.getProjectName(), monitor);

		if (results != null && results.length > 0) {
			// viewId => [AdabasFileName, AdabasDbName, AdabasFileId(numeric)]
			Map<String, String[]> adabasDetails = new HashMap<>(); 
			for (String[] cols : results) {
				adabasDetails.put(cols[0], new String[] {
						cols[2], // AdabasFileName
						cols[3],  // AdabasDbName
						cols[1] // AdabasFileID
				});	

				stopCode.run();
			}
			handleAdabas(programs, wuDetails, nodes, resources, adabasDetails);
		} else {
			L.info("no results for AdabasView (Adabas from CobolNativeSQL); ids={}", adabasIDs); //$NON-NLS-1$
			L.debug(
					"SELECT AdabasView.ViewID, AdabasFiles.FileID, (CASE WHEN MFAdabasFiles.FileName IS NOT NULL THEN MFAdabasFiles.FileName " + //$NON-NLS-1$
					"         ELSE CONVERT(varchar(16), AdabasFiles.FileNumber) END) as fName , (CASE WHEN MFAdabasDB.DBName IS " + //$NON-NLS-1$
					" NOT NULL THEN MFAdabasDB.DBName " + //$NON-NLS-1$
					"         ELSE CONVERT(varchar(16), AdabasDatabases.DBNumber) END) as db " + //$NON-NLS-1$
					"FROM AdabasView INNER JOIN AdabasFiles ON AdabasView.AdabasFileID = AdabasFiles.FileID " +
					" INNER JOIN AdabasDatabases ON AdabasDatabases.AdabasDBID=AdabasFiles.AdabasDBID " +
					" LEFT JOIN MFAdabasFiles ON MFAdabasFiles.FileNumber=AdabasFiles.FileNumber " + //$NON-NLS-1$
					" LEFT JOIN MFAdabasDB ON MFAdabasDB.DBNumber= AdabasDatabases.DBNumber " + //$NON-NLS-1$
					"WHERE AdabasView.ViewID IN (Select * from #numeric_param_temp) ");//$NON-NLS-1$
		}

		monitor.done();
	}


	/**
	 * Reads the Adabas file and database behind the referenced Natural views and attaches
	 * them as resource nodes to the programs of the call graph.
	 * 
	 * @param programs
	 * @param wuDetails
	 * @param nodes
	 * @param resources
	 * @param pmonitor
	 */
	private void getNaturalView(Map<Integer, String> programs,
			Pair<Set<Integer>, Set<String[]>> wuDetails,
			Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources,
			IProgressMonitor pmonitor) {
		// Resolves each Natural view through its DDM to the referenced Adabas view (resource type
		// 62) and then to the file and database, giving the same shape that handleAdabas reads.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.adabasview.taskName")); //$NON-NLS-1$
		Collection<Integer> viewIDs = wuDetails.getFirst();
		// query the NaturalDBView table
		String[][] results = Utils.runSQLQuery(
				"SELECT NaturalDBView.ViewId, AdabasFiles.FileID " + //$NON-NLS-1$
				", (CASE WHEN MFAdabasFiles.FileName IS NOT NULL THEN MFAdabasFiles.FileName " + //$NON-NLS-1$
				"         ELSE CONVERT(varchar(16), AdabasFiles.FileNumber) END) as fName " + //$NON-NLS-1$
				", (CASE WHEN MFAdabasDB.DBName IS " + //$NON-NLS-1$
				" NOT NULL THEN MFAdabasDB.DBName " + //$NON-NLS-1$
				"         ELSE CONVERT(varchar(16), AdabasDatabases.DBNumber) END) as db " +
				"FROM NaturalDBView INNER JOIN NaturalDDM on NaturalDDM.DDM_ID = NaturalDBView.DDM_ID " +
				" INNER JOIN AdabasView ON AdabasView.ViewID=NaturalDDM.ReferenceResourceID AND NaturalDDM.ResourceType=62 " + //$NON-NLS-1$
				" INNER JOIN AdabasFiles ON AdabasFiles.FileID=AdabasView.AdabasFileID " + //$NON-NLS-1$
				" INNER JOIN AdabasDatabases ON AdabasDatabases.AdabasDBID=AdabasFiles.AdabasDBID " +
				" LEFT JOIN MFAdabasFiles ON MFAdabasFiles.FileNumber=AdabasFiles.FileNumber " + //$NON-NLS-1$
				" LEFT JOIN MFAdabasDB ON MFAdabasDB.DBNumber= AdabasDatabases.DBNumber " + //$NON-NLS-1$
				"WHERE NaturalDBView.ViewId IN (Select * from #numeric_param_temp)"
				,viewIDs, EZSourceDataType.Integer, prjIdSg.getProjectName(), monitor); 

		if (results != null && results.length > 0) {
			// viewId => [AdabasFileName, AdabasDbName, AdabasFileId(numeric)]
			Map<String, String[]> adabasDetails = new HashMap<>(); 
			for (String[] cols : results) {
				adabasDetails.put(cols[0], new String[] {
						cols[2], // AdabasFileName
						cols[3],  // AdabasDbName
						cols[1] // AdabasFileID
				});	

				stopCode.run();
			}
			handleAdabas(programs, wuDetails, nodes, resources, adabasDetails);
		} else {
			L.info("no results for NaturalView; ids={}", viewIDs); //$NON-NLS-1$
			L.debug(
					"SELECT NaturalDBView.ViewId, AdabasFiles.FileID " + //$NON-NLS-1$
					", (CASE WHEN MFAdabasFiles.FileName IS NOT NULL THEN MFAdabasFiles.FileName " + //$NON-NLS-1$
					"         ELSE CONVERT(varchar(16), AdabasFiles.FileNumber) END) as fName " + //$NON-NLS-1$
					", (CASE WHEN MFAdabasDB.DBName IS " + //$NON-NLS-1$
					" NOT NULL THEN MFAdabasDB.DBName " + //$NON-NLS-1$
					"         ELSE CONVERT(varchar(16), AdabasDatabases.DBNumber) END) as db " +
					"FROM NaturalDBView INNER JOIN NaturalDDM on NaturalDDM.DDM_ID = NaturalDBView.DDM_ID " +
					" INNER JOIN AdabasView ON AdabasView.ViewID=NaturalDDM.ReferenceResourceID AND NaturalDDM.ResourceType=62 " + //$NON-NLS-1$
					" INNER JOIN AdabasFiles ON AdabasFiles.FileID=AdabasView.AdabasFileID " + //$NON-NLS-1$
					" INNER JOIN AdabasDatabases ON AdabasDatabases.AdabasDBID=AdabasFiles.AdabasDBID " +
					" LEFT JOIN MFAdabasFiles ON MFAdabasFiles.FileNumber=AdabasFiles.FileNumber " + //$NON-NLS-1$
					" LEFT JOIN MFAdabasDB ON MFAdabasDB.DBNumber= AdabasDatabases.DBNumber " + //$NON-NLS-1$
					"WHERE NaturalDBView.ViewId IN (Select * from #numeric_param_temp)"
					);//$NON-NLS-1$
		}
		monitor.done();
	}

	/**
	 * Shared by the three Adabas getters: each reference row whose id has details becomes a type
	 * 56 resource named from file and database and linked with the row's access column 13; rows
	 * without details are logged and skipped.
	 */
	private void handleAdabas(Map<Integer, String> programs,
			Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources, 
			Map<String, String[]> adabasDetails) {
		for (String[] cols : wuDetails.getSecond()) {
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			String pName = programs.get(Integer.valueOf(pid));
			if (pNode != null && pName != null) {
				String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID"); //$NON-NLS-1$
				String[] details = adabasDetails.get(cols[11]);
				if (details != null) {
					String adabFile = details[0];
					String dbName = details[1];		
					String adabasName =AdabasUtils.getListableName(adabFile, dbName);
					String adabFileId = details.length > 2 ? details[2] : null;
					int type = Integer.parseInt(cols[3]);
					GraphNode resNode = handleResource(pNode, adabasName, 56, type, resources, cols[13]);
					resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(adabasName,  ResultElementType.ADABAS.getDisplayName())); //$NON-NLS-1$
					TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[] { cols[4], cols[6], cols[5], cols[7]});
					addResourceProperty(resNode, makeUniqueKey(cols[3], pName), tsf);
					EZSourceAdabasIDSg adabasIdSg = (EZSourceAdabasIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
					if (adabasIdSg == null) {
						adabasIdSg = new EZSourceAdabasIDSg(adabasName);
						// The file number is set only when the third detail value is present and
						// not empty.
						if (adabFileId != null && !adabFileId.isEmpty())
							adabasIdSg.setNumber(Integer.valueOf(adabFileId));
						adabasIdSg.setFileName(adabFile);
						adabasIdSg.setDbName(dbName);
						resNode.addProperty("resourceIdSg", adabasIdSg); //$NON-NLS-1$
					}
				} else {
					L.info("adabas with resourceid={} not found in program {} (id={})", cols[11], pName, pid); //$NON-NLS-1$
				}

				stopCode.run();
			}
		}
	}


	/**
	 * Creates properties for ADS maps
	 * 
	 * @param programs
	 * @param wuDetails
	 * @param nodes
	 * @param resources
	 * @param pmonitor
	 */
	private void getAdsMaps(Map<Integer, String> programs,
			Pair<Set<Integer>, Set<String[]>> wuDetails,
			Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources,
			IProgressMonitor pmonitor) {
		// Detail rows by map id: column 1 name, 2 to 5 positions, 6 source path, 7 group id; each
		// map is a type 95 resource with a kind 118 screen segment.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.adsmap.taskName")); //$NON-NLS-1$
		String[][] results = Utils.runProc("EZReports_ProgGraf_ads_map", wuDetails.getFirst(), //$NON-NLS-1$
				EZSourceDataType.Integer, prjIdSg.getProjectName());
		Map<String, String[]> adsMapsDetails = new HashMap<String, String[]>();
		for (String[] cols : results) {
			adsMapsDetails.put(cols[0], cols);
			stopCode.run();
		}
		for (String[] cols : wuDetails.getSecond()) {
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			Integer progId =Integer.valueOf(pid);
			String pName = programs.get(progId);
			if (pNode != null && pName != null) {
				String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID"); //$NON-NLS-1$
				String[] adsMapDetails= adsMapsDetails.get(cols[11]);
				String adsMapName = adsMapDetails[1];
				int stmtType = Integer.parseInt(cols[3]);
				GraphNode resNode = handleResource(pNode, adsMapName, 95, stmtType, resources);
				resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(adsMapName,ResultElementType.ADS_MAP.getDisplayName())); //$NON-NLS-1$
				TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[] { cols[4], cols[6], cols[5], cols[7]});
				addResourceProperty(resNode, makeUniqueKey(cols[3], pName), tsf);
				EZSourceScreenIDSg scrIdSg = (EZSourceScreenIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
				if (scrIdSg == null) {
					Integer screenID =Integer.valueOf(cols[11]);
					scrIdSg = new EZSourceScreenIDSg(screenID, adsMapName, 118, Integer.valueOf(adsMapDetails[7]));
					resNode.addProperty("resourceIdSg", scrIdSg); //$NON-NLS-1$			
				}
				// location of the ADS map source, when known
				String adsMapPath = adsMapDetails[6];
				// The map source location replaces the call site as file property only when a path
				// is known; otherwise the node has no file property from this method.
				if (com.ez.mainframe.data.utils.Utils.filterNullValue(adsMapPath) != null) {
					tsf = new TextSelectionInFile(adsMapPath,
							Integer.toString(10095), 
							new String[] { adsMapDetails[2], adsMapDetails[4], adsMapDetails[3], adsMapDetails[5] });					
					resNode.addProperty("File property", tsf); //$NON-NLS-1$
				}
				stopCode.run();
			}
		}
		monitor.done();
	}


	/**
	 * Creates properties for SMART screen maps
	 * 
	 * @param programs
	 * @param wuDetails
	 * @param nodes
	 * @param resources
	 * @param pmonitor
	 */
	private void getSmartScreens(Map<Integer, String> programs,
			Pair<Set<Integer>, Set<String[]>> wuDetails,
			Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources,
			IProgressMonitor pmonitor) {
		// Detail rows by screen id: column 1 name, 2 to 5 positions, 6 source path; each screen is
		// a type 69 resource.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.smartscreen.taskName")); //$NON-NLS-1$
		String[][] results = Utils.runProc("EZReports_ProgGraf_smartScreens", wuDetails.getFirst(), //$NON-NLS-1$
				EZSourceDataType.Integer, prjIdSg.getProjectName());
		Map<String, String[]> screensDetails = new HashMap<>();
		for (String[] cols : results) {
			screensDetails.put(cols[0], cols);
			stopCode.run();
		}
		for (String[] cols : wuDetails.getSecond()) { 
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			String pName = programs.get(Integer.valueOf(pid));
			if (pNode != null && pName != null) {
				String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID"); //$NON-NLS-1$
				String[] screenDetails= screensDetails.get(cols[11]);
				String scrName = screenDetails[1];
				int stmtType = Integer.parseInt(cols[3]);
				GraphNode resNode = handleResource(pNode, scrName, 69, stmtType, resources);
				resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(scrName, ResultElementType.SMART_SCREEN.getDisplayName())); //$NON-NLS-1$
				TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[] { cols[4], cols[6], cols[5], cols[7]});
				addResourceProperty(resNode, makeUniqueKey(cols[3], pName), tsf);
				EZSourceSmartScreenIDSg scrIdSg = (EZSourceSmartScreenIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
				if (scrIdSg == null) {
					scrIdSg = new EZSourceSmartScreenIDSg(scrName);
					resNode.addProperty("resourceIdSg", scrIdSg); //$NON-NLS-1$			
				}
				// location of the screen source, when known
				String screenPath = screenDetails[6];
				if (com.ez.mainframe.data.utils.Utils.filterNullValue(screenPath) != null) {
					tsf = new TextSelectionInFile(screenPath, null,
							new String[] { screenDetails[2], screenDetails[4], screenDetails[3], screenDetails[5] });					
					resNode.addProperty("File property", tsf); //$NON-NLS-1$
				}
				stopCode.run();
			}
		}
		monitor.done();
	}

	/**
	 * Creates properties for CLFiles
	 * 
	 * @param programs
	 * @param wuDetails
	 * @param nodes
	 * @param resources
	 * @param pmonitor
	 */
	private void getCLFiles(Map<Integer, String> programs,
			Pair<Set<Integer>, Set<String[]>> wuDetails,
			Map<String, GraphNode> nodes, Map<Integer, List<GraphNode>> resources,
			IProgressMonitor pmonitor) {
		// File names come from the CL file table by id; each file is a type 72 resource linked to
		// every program that references it.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.clfiles.taskName")); //$NON-NLS-1$
		// makes the mapping between the CL file IDs and the CL file name
		String clFilesQuery = "select CLFiles.ID, CLFiles.FileName from CLFiles" //$NON-NLS-1$
				+ " where CLFiles.ID IN (Select * from #numeric_param_temp)"; //$NON-NLS-1$
		Collection<Integer> clIDs = wuDetails.getFirst();


		String[][] results = Utils.runSQLQuery(clFilesQuery, clIDs, EZSourceDataType.Integer, prjIdSg.getProjectName(), monitor);		
		Map<String, String> clFilesDetails = new HashMap<String, String>();
		for (String[] cols : results) {
			clFilesDetails.put(cols[0], cols[1]);
			stopCode.run();
		}
		for (String[] cols : wuDetails.getSecond()) {
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			String pName = programs.get(Integer.valueOf(pid));
			if (pNode != null && pName != null) {
				String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID"); //$NON-NLS-1$
				String fileName = clFilesDetails.get(cols[11]);
				int stmtType = Integer.parseInt(cols[3]);
				int fileType = 72;
				GraphNode resNode = handleResource(pNode, fileName, fileType, stmtType, resources);
				resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(fileName, ResultElementType.CL_FILE.getDisplayName())); //$NON-NLS-1$
				TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId,new String[] { cols[4], cols[6], cols[5], cols[7] });
				addResourceProperty(resNode, makeUniqueKey(cols[3], pName), tsf);
				EZSourceCLFileIDSg clFileIdSg = (EZSourceCLFileIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
				if (clFileIdSg == null) {
					clFileIdSg = new EZSourceCLFileIDSg(fileName);
					resNode.addProperty("resourceIdSg", clFileIdSg); //$NON-NLS-1$			
				}
				stopCode.run();
			}
		}
		monitor.done();
	}


    /**
     * Compute the Tables, for each program, that appears in the Call Graph
     * 
     * @param programs
     * @param wuDetails
     * @param nodes
     * @param resources 
     * @param pmonitor
     */
    private void getTables(
    		Map<Integer, String> programs,
    		Pair<Set<Integer>, Set<String[]>> wuDetails,
    		Map<String, GraphNode> nodes,
    		Map<Integer, List<GraphNode>> resources, 
    		IProgressMonitor pmonitor) {
    	// Detail rows by table id: column 1 name, 2 definition path, 3 to 6 positions. Each table
    	// is a type 1 resource; column 13 is passed as access only when the row has more than 13
    	// columns.
    	SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    	monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.tables.taskName"));

    	Map<String,String[]> tablesMap = new HashMap<String,String[]>();
    	//Run a sql and put the results in tablesMap
        String[][] results = Utils.runProc("EZReports_ProgCallGraph_sqltables", 
							        		wuDetails.getFirst(), 
							        		EZSourceDataType.Integer, 
							        		prjIdSg.getProjectName());
    	for (String[] row : results) {        		
    		tablesMap.put(row[0], row);
    		
    		stopCode.run();
    	}
    	
    	//For each table finds the program that call it
        for (String[] cols: wuDetails.getSecond()) {
    		String pid = cols[9];
    		GraphNode pNode = nodes.get(pid);
    		String pName = programs.get(Integer.valueOf(pid));
    		if (pNode != null && pName != null) {
            	//For each table of the current program creates a GraphNode
    			String prgTypeId = (String)pNode.getProperty("PROGRAM_TYPE_ID");
    			String[] tableDetails = tablesMap.get(cols[11]);
    			String tableName = tableDetails[1];
    			int type = Integer.parseInt(cols[3]);
    			GraphNode resNode = null;
    			if (cols.length > 13) {
    				resNode = handleResource(pNode, tableName, 1, type, resources, cols[13]);
    			} else {
    				resNode = handleResource(pNode, tableName, 1, type, resources);
    			}
    			// The table node takes the program type of the last program linked to it.
    			resNode.addProperty("PROGRAM_TYPE_ID", prgTypeId);
    			resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(tableName, ResultElementType.SQL_TABLE.getDisplayName()));
    			
    			/* Details Link */
    			TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[]{cols[4], cols[6], cols[5], cols[7]});
    			// The key uses the program name from column 10 of the row, so the drawing finds
    			// the selections only when it equals the graph node's name.
    			addResourceProperty(resNode, makeUniqueKey(cols[3], cols[10]), tsf);

    			/* Store Mainframe info */
    			EZSourceSQLTableIDSg sqlTableIdSg = (EZSourceSQLTableIDSg)resNode.getProperty("resourceIdSg");
               	if (sqlTableIdSg == null) {
               		sqlTableIdSg = new EZSourceSQLTableIDSg(tableName);
               		resNode.addProperty("resourceIdSg", sqlTableIdSg);
               	}
    			// When the table definition location is known it becomes the node's file property;
    			// otherwise the property holds whatever an earlier row set, or nothing.
    			if (tableDetails[2] != null /*srcid*/ && !tableDetails[2].isEmpty()) {
    				//add line info for table
    				tsf = new TextSelectionInFile(tableDetails[2], prgTypeId, new String[]{tableDetails[3], tableDetails[5], tableDetails[4], tableDetails[6]});
    				resNode.addProperty("File property", tsf);
    			}
    			
    			stopCode.run();
    		}
    	}
    	
    	monitor.done();
    }
    
    private void getDatacomTables(
    		Map<Integer, String> programs,
    		Pair<Set<Integer>, Set<String[]>> wuDetails,
    		Map<String, GraphNode> nodes,
    		Map<Integer, List<GraphNode>> resources, 
    		IProgressMonitor pmonitor) {
    	// Table names come from the Datacom table by id; each table is a type 182 resource and its
    	// key uses the row's program name from column 10, as in getTables.
    	SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    	monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.datacom.taskName"));

    	String datacomQuery = "select DatacomTables.ID, DatacomTables.TableName from DatacomTables where DatacomTables.ID IN (Select * from #numeric_param_temp)";
    	final Collection<Integer> datacomtblIDs = wuDetails.getFirst();
		String[][] results = Utils.runSQLQuery(datacomQuery, 
    			                               datacomtblIDs, 
    			                               EZSourceDataType.Integer,
    			                               prjIdSg.getProjectName(),
    			                               monitor);
    	Map<String,String> datacomTblsMap = new HashMap<String,String>();
    	for (String[] row : results) {        		
    		datacomTblsMap.put(row[0], row[1]);
    		
    		stopCode.run();
    	}
        for (String[] cols: wuDetails.getSecond()) {
    		String pid = cols[9];
    		GraphNode pNode = nodes.get(pid);
    		String pName = programs.get(Integer.valueOf(pid));
    		if (pNode != null && pName != null) {
            	//For each datacom table of the current program creates a GraphNode
    			String prgTypeId = (String)pNode.getProperty("PROGRAM_TYPE_ID");
    			String tableName = datacomTblsMap.get(cols[11]);
    			int type = Integer.parseInt(cols[3]);
    			GraphNode resNode = handleResource(pNode, tableName, 182, type, resources);
    			resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(tableName, ResultElementType.DATACOM_TABLE.getDisplayName()));
    			
    			/* Details Link */
    			TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[]{cols[4], cols[6], cols[5], cols[7]});
    			addResourceProperty(resNode, makeUniqueKey(cols[3], cols[10]), tsf);

    			/* Store Mainframe info */
    			EZSourceDatacomTableIDSg datacomTblIdSg = (EZSourceDatacomTableIDSg)resNode.getProperty("resourceIdSg");
               	if (datacomTblIdSg == null) {
               		datacomTblIdSg = new EZSourceDatacomTableIDSg(tableName);
               		resNode.addProperty("resourceIdSg", datacomTblIdSg);
               	}
    			
               	stopCode.run();
    		}
    	}
    	
    	monitor.done();
    }

    
    /**
     * Compute the Jobs, for each program, included in the Call Graph.
     * 
     * @param programs
     * @param nodes
     * @param resources 
     * @param pmonitor
     */
    private void getJobs(
    		Map<Integer, String> programs,
    		Map<String, GraphNode> nodes,
    		Map<Integer, List<GraphNode>> resources, 
    		IProgressMonitor pmonitor) {
    	// Runs in two passes: the first links each job to its programs and collects job ids; the
    	// second fetches job source paths for those ids and sets the file property and source node
    	// on each job node found by its tag.
    	SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    	monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.job.taskName"));

    	List<String> inpt = new ArrayList<String>();
    	inpt.addAll(programs.values());
    	String[][] results = Utils.runProc("EZReports_ProgramsVsJobs", 
    			                           inpt, 
    			                           EZSourceDataType.String,
    			                           prjIdSg.getProjectName());
    	if (results != null) {
    		Set<Integer> jobIDs = new HashSet<Integer>();
	        for (String[] cols: results) {
	        	String pid = cols[3];
	        	GraphNode pNode = nodes.get(pid);
	        	String pName = programs.get(Integer.valueOf(pid));
	        	if (pNode != null && pName != null) {
	            	//for each job of the current program creates a GraphNode
	        		//the resource is of type JCL_JOB
	        		String jobName = cols[0];
	    			String jobId = cols[2];
	    			String memberName = cols[1];
	    			jobIDs.add(Integer.valueOf(jobId));
	    			// The tag (job name with member) is the node name, so one job with two members
	    			// gives two nodes.
	    			String jobKey = computeJobNodeTag(jobName, memberName);//use tag as name
	    			// Job links use resource type 22 and statement type -3.
	    			GraphNode resNode = handleResource(pNode, jobKey, 22, -3, resources);
	    			
	    			/* Details Link */
	    			TextSelectionInFile tsf = new TextSelectionInFile(
	    					cols[10], 
	    					JOB_TYPE_STRING,
    						new String[]{cols[6], cols[8], cols[7], cols[9]});
	    			// The key pairs the fixed job-to-program statement type with column 4, so the
	    			// drawing finds these selections when column 4 equals the program node's name.
	    			addResourceProperty(resNode, makeUniqueKey(ResourceLink.FAKE_STMT_TYPE_FOR_JCL_TO_PGM_STRING, cols[4]), tsf);

	    			/* Store Mainframe info */
	    			EZSourceJobIDSg jobIdSg = (EZSourceJobIDSg)resNode.getProperty("resourceIdSg");
	               	if (jobIdSg == null) {
	               		//the deleted flag comes from the jobs.deleted property
	               		boolean deleted = "1".equals(cols[13]);
	               		jobIdSg = new EZSourceJobIDSg(jobName, cols[2], 22, memberName, 
	               				com.ez.mainframe.data.utils.Utils.filterNullValue(cols[11]/*controlcard*/),
	               				com.ez.mainframe.data.utils.Utils.filterNullValue(cols[12]/*sheet_id*/)!=null ? Integer.valueOf(cols[12]) : null); 
	        			jobIdSg.setDeleted(deleted);
	               		resNode.addProperty("resourceIdSg", jobIdSg);
	               		EZSegment aautoJobIdSg = new EZSourceAAUTOJobIDSg(jobName, null);
	               		resNode.addProperty("secondIdSg", aautoJobIdSg);
	               	}
	    			
	    			stopCode.run();
	    		}
	        }
	        
	        //Now make file properties for found jobs
	        String[][] jobPaths = Utils.runProc("EZReports_JobCallgraph_JobPath", 
		                                        jobIDs, 
		                                        EZSourceDataType.Integer,
		                                        prjIdSg.getProjectName());
	        if (jobPaths != null && jobPaths.length > 0) {
		        for (String[] cols: jobPaths) {
		        	String name = cols[1];
		        	String memberName = cols[2];
		        	String jobKey = computeJobNodeTag(name, memberName);//jobName, memberName
			        // The tag is rebuilt from the path row's name and member, the same way as in
			        // the first pass, to find the job node in the type 22 list.
			        GraphNode resNode = getNodeByName(resources.get(22), jobKey);

	    			TextSelectionInFile tsf = new TextSelectionInFile(
	    					cols[7],
	    					JOB_TYPE_STRING,
							new String[]{cols[3], cols[4], cols[5], cols[6]});
	    			resNode.addProperty("File property", tsf);

	    			// Store mainframe info
	    			resNode.addProperty("Node_Mainframe", 
	    					new MainframeSourceNode(ResultElementType.JCL_JOB.getDisplayName(), cols[7]));

	            }
	        }
    	}
    	
    	monitor.done();
    }
    
    /**
     * Compute the TPMSX maps, for each program, included in the Call Graph.
     * 
     * @param programs
     * @param nodes
     * @param resources 
     * @param pmonitor
     */
    private void getTPMSX(
    		Map<Integer, String> programs,
    		Map<String, GraphNode> nodes,
    		Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
    	// Rows: column 11 program id, 1 map name, 3 statement type, 5 to 8 positions, 9 statement
    	// path, 0 map id; each map becomes a resource linked to its program.
    	SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    	monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.tpmsx.taskName"));
    	
    	List<String> input = new ArrayList<String>();
    	input.addAll(programs.values());
    	String[][] results = Utils.runProc("EZReports_ProgGraf_TPMSX", input, 
    			                           EZSourceDataType.String,
    			                           prjIdSg.getProjectName());
    	if (results != null) {
	        for (String[] cols: results) {
	        	String programID = cols[11];
	        	GraphNode prgNode = nodes.get(programID);
	        	String prgName = programs.get(Integer.valueOf(programID));
	        	if (prgNode != null && prgName != null) {
		        	//For each tpmsx map of the current program creates a GraphNode 
	        		String prgTypeId = (String)prgNode.getProperty("PROGRAM_TYPE_ID");
	        		String tpmsxName = cols[1];
	        		int stmtType = Integer.parseInt(cols[3]);
	        		// 0x65 is 101, the type that setResourceNodeColor, createResourceLinkToProgram
	        		// and makeResourceInputType map to the TPMSX map legend.
	        		GraphNode resNode = handleResource(prgNode, tpmsxName, 0x65, stmtType, resources);
	        		resNode.addProperty("Node_Mainframe", 
	        				new GenericProgramRelatedNode(tpmsxName, ResultElementType.TPMSX_MAP.getDisplayName()));
	        		
	        		/* Details Link */
	        		TextSelectionInFile tsf = new TextSelectionInFile(
	        				cols[9], 
	        				prgTypeId,
	        				new String[]{cols[5], cols[6], cols[7], cols[8]});
	        		addResourceProperty(resNode, makeUniqueKey(cols[3], prgName), tsf);
	        	
	        		/* Store Mainframe info */
	               	//EZSourceScreenIDSg(Integer prgID, String screenName, Integer stmtType, String sheetID)
	        		EZSourceScreenIDSg tpmsxIdSg = (EZSourceScreenIDSg)resNode.getProperty("resourceIdSg");
	               	if (tpmsxIdSg == null) {
	               		tpmsxIdSg = new EZSourceScreenIDSg(Integer.valueOf(cols[0]), tpmsxName, 0x65, null);
	               		resNode.addProperty("resourceIdSg", tpmsxIdSg);
	               	}
	               	stopCode.run();
	            }
	        }
    	}
    	
    	monitor.done();
    }


	/**
	 * Store the TSF on the right resource
	 */
	private void addResourceProperty(GraphNode resNode, String key, TextSelectionInFile tsf) {
		// One set per key: several statements of one program with the same statement type collect
		// in the same set on the resource node.
		Set<TextSelectionInFile> selections = (Set<TextSelectionInFile>)resNode.getProperty(key);
		if (selections == null) { 
			selections = new HashSet<TextSelectionInFile>();
		    resNode.addProperty(key, selections);
		}
		selections.add(tsf);
	}
	
	/** 
	 * Returns the resource node with the given name from the list kept for the given
	 * resource type in the resources map; the node (and the list) is created and added
	 * when missing.
	 * 
	 * @param resName 
	 * @return resNode 
	 */
	public GraphNode handleResource(String resName, int resType, Map<Integer, List<GraphNode>> resources) {
		// Finds or creates the node for this name in the list of this type; names match ignoring
		// case, so "CUST" and "cust" share one node, and a new node records its type under
		// "resourceType".
		List<GraphNode> resNodes = resources.get(resType);
		if (resNodes == null) {
			resNodes = new ArrayList<GraphNode>();
			resources.put(resType, resNodes);
		}
		GraphNode resNode = getNodeByName(resNodes, resName);
		if (resNode == null) {
			resNode = new GraphNode(resName);
			resNode.addProperty("resourceType", resType);
			resNodes.add(resNode);
		}
		
		return resNode;
	}

	/** creates a resource for a program (for example, tables), and a resource link 
	 * from program to this new resource 
	 * 
	 * @param pNode
	 * @param resName
	 * @param resType // RT_TABLE, RT_VSAMFILE etc
	 * @param stmtType
	 * @param resources 
	 * @return resNode 
	 */
	public GraphNode handleResource(
			GraphNode pNode, 
			String resName, int resType, int stmtType, 
			Map<Integer, List<GraphNode>> resources, 
			String...access) {
		// Each call adds a new ResourceLink to the program, so a program referencing one resource
		// from several statements gets one link per statement.
		GraphNode resNode = handleResource(resName, resType, resources);
		ResourceLink rl = new ResourceLink(resNode, stmtType, access);
		pNode.addResourceLink(rl);
		
		return resNode;
	}
	
	/**
	 * looks for a given node labeled "name" in a given list
	 * 
	 * @param nodes
	 * @param nodeName
	 * @return
	 */
	private GraphNode getNodeByName(List<GraphNode> nodes, String nodeName) {
		// Linear search returning the first node whose name equals the given name ignoring case,
		// or null when none does.
		GraphNode found = null;
		for (GraphNode node: nodes) {
			if (node.getName().equalsIgnoreCase(nodeName)) {
				found = node;
				break;
			}
		}
		
		return found;
	}
	
	/**
     * Try to get a GraphNode associated with the given Eliso id of the program,
     * if the GraphNode does not exist it creates it and return it.
     * 
     * @param dbID Eliso ID of a program
     * @param nodes a map of all nodes created, to store created node for a program string
     *              we give
     * @param programs a map that assosiates program id to its name
     * @param prgPath path set on the node when it has none yet
	 * @return GraphNode
	 */
	private GraphNode getNode(String dbID, Map<String, GraphNode> nodes, Map<Integer, String> programs, String prgPath) {
		// A new node takes its name from programs, so the name is null when the id is not there
		// yet; the path is set only while the node has none, which keeps the first path given.
		GraphNode node = nodes.get(dbID);		
    	if (node == null) {
			Integer dbIntID = Integer.valueOf(dbID);
			String prgName = programs.get(dbIntID);
			node = new GraphNode(prgName, dbIntID);
			nodes.put(dbID, node);
		}
    	if (node.getPath() == null) {
    		node.setPath(prgPath);
    	}
    	return node;
	}
	
	/**
	 * Create the Graph, represented by the passed {@link GraphNode} and its children,
	 * at the specified level; nodes that have already been visited are not expanded again.
	 * 
	 * @param startNode node to be drawn, including its children
	 * @param startLevel Tom Sawyer level at which the main node starts
	 * @param tsLevels a map where we keep for each level - list of tsnodes located 
	 * on this level
	 * @param tsNodes a map to keep already drawn nodes so we not draw them again
	 * @param graph the TSEGraph to place the nodes on
	 */
	public void createTreeGraph(
			TSEGraphManager gmanager,
			TSEGraph graph,
			GraphNode startNode, 
			int startLevel, 
			Map<LevelObject, List<TSENode>> tsLevels,
			Map<Integer, TSENode> tsNodes) {
		//get node builder
		TSNodeBuilder nodeBuilder = gmanager.getNodeBuilder();
        //get style passed from callgraph    	
        String style = (String)nodeBuilder.getAttributeValue("uiStyle");
        
        // The level map is shared across calls so nodes drawn earlier keep their level; the other
        // maps are created when missing.
        if (tsLevels == null) {
        	throw new IllegalArgumentException("tsLevels can't be null");
        }
        
        // Inventory map and legend set are read from the graph manager when it already holds them,
        // so repeated calls keep adding to the same collections.
        outForGISV = (Map<String,Set<TSENode>>)gmanager.getAttributeValue("outForGISV");   
        if (outForGISV == null) {
        	outForGISV = new HashMap<String, Set<TSENode>>();
        }
        
        nodeTypesSetForLegend = (Set<IGraphNodeLegendInfo>)gmanager.getAttributeValue("node types set for legend");
        if (nodeTypesSetForLegend == null) {
        	nodeTypesSetForLegend = new HashSet<IGraphNodeLegendInfo>();
        }        	
        
        if (tsNodes == null) {
        	tsNodes = new HashMap<Integer, TSENode>();
        }
        
        Queue<GraphNode> toExpand = new LinkedList<GraphNode>();
        
        /* 
         * Initialize Batik extensions (once and for all)
         */
		if (!TSESVGImage.isBatikInitialized()) {
			TSESVGImage.initBatik();
			TSESVGImage.setLoaderClass(LoadSVGImages.class);
		}	
		
		//Add the start node to the graph, if it has not been added yet; otherwise get the
		//already drawn node  
		TSENode parent = tsNodes.get(startNode.getId());
		if (parent == null) {
			parent = nodeBuilder.addNode(graph);
			String typeid = (String)startNode.getProperty("PROGRAM_TYPE_ID");
			parent.setAttribute("program_type", com.ez.mainframe.data.utils.Utils.getPrgType(typeid));
			parent.setAttribute("PROGRAM_ID", startNode.getProperty("PROGRAM_ID"));
			parent.setAttribute("RESOURCE_TYPE", typeid);
			parent.setAttribute("uiStyle", style);
			// SCL procedures are labelled with their plain name, other programs with the name
			// including the ancestor.
			parent.setName(MappingConstants.SCL_Procedure_Type_STRING.equals(typeid) ? startNode.getName() : startNode.getNameWithAncestor());
			parent.setAttribute("is cobol node", Boolean.TRUE);
					
			TextSelectionInFile tsf = (TextSelectionInFile)startNode.getProperty("File property");
			if (tsf != null) {
				Utils.setFileAttribute(parent, tsf);
			}
		}

		//set attributes on UML file icon: "if this node is collapsed for expand" and "if this
		//node is an input of the callgraph"
		parent.setAttribute("node is not expanded in callgraph", startNode.getProperty("node is not expanded in callgraph"));
		parent.setAttribute("node is input for callgraph", startNode.getProperty("node is input for callgraph"));

		setTSAttributesByType(gmanager, parent, startNode);
		makeProgramInputType(parent, startNode);
		
		//register the start node on its level, if it has no level yet
		Integer level = (Integer)parent.getAttributeValue("level");
		// A node that already has a level keeps it; only a new start node is registered at
		// startLevel.
		if (level == null) {
			List<TSENode> currentLevel = tsLevels.get(new LevelObject(startLevel, false));
			if (currentLevel == null) {
				currentLevel = new ArrayList<TSENode>();
				tsLevels.put(new LevelObject(startLevel, false), currentLevel);
			}
			currentLevel.add(parent);
			parent.setAttribute("level", new Integer(startLevel));
		}
		tsNodes.put(startNode.getId(), parent);
		// Resetting visited makes the start node expand again even if an earlier call expanded it;
		// nodes reached from it keep their own visited value.
		parent.setAttribute("visited", false);
		toExpand.add(startNode);

		//create nodes for children/parents
		while (!toExpand.isEmpty()) {
			// Breadth-first walk: each node taken from the queue expands once, callees then
			// callers, then its resources.
			GraphNode cNode = toExpand.poll();
			
			parent = tsNodes.get(cNode.getId());
			Integer plevel = (Integer)parent.getAttributeValue("level");
			Object visitedValue = parent.getAttributeValue("visited");
			boolean visited = visitedValue == null ? false : (Boolean)visitedValue;
			if (!visited) {
				parent.setAttribute("visited", true);
				processChildrenOrParents(parent, gmanager, graph, cNode, plevel, tsLevels, tsNodes, toExpand, false);
				processChildrenOrParents(parent, gmanager, graph, cNode, plevel, tsLevels, tsNodes, toExpand, true);
				// Resources are drawn one level after their program, between program levels that
				// step by two.
				drawResources(cNode, parent, plevel + 1, tsLevels, tsNodes, gmanager, graph);
			}
			stopCode.run();
		}
        
	}

	
	/**
	 * Draws the callees (isBack false) or callers (isBack true) of one node, two levels away from
	 * it, and adds one edge per recorded statement type. Each neighbour is queued even when drawn
	 * already; the visited attribute stops a second expansion.
	 */
	private void processChildrenOrParents(TSENode parent, TSEGraphManager gmanager, TSEGraph graph, GraphNode cNode, int plevel,
			Map<LevelObject, List<TSENode>> tsLevels, Map<Integer, TSENode> tsNodes, Queue<GraphNode> toExpand, boolean isBack) {
		List<GraphNode> list;
		if (isBack)
			list = cNode.getParents();
		else
			list = cNode.getFollowings();
		if (list == null || list.isEmpty())
			return;

		TSNodeBuilder nodeBuilder = gmanager.getNodeBuilder();
		TSEdgeBuilder edgeBuilder = gmanager.getEdgeBuilder();
		// Level 0 is never given to a neighbour: for example a callee of a node at level -2 goes
		// to 2, and a caller of a node at level 2 goes to -2.
		int level = isBack ? plevel - 2 : plevel + 2;
		if (level == 0)
			level = isBack ? level - 2 : level + 2;

		List<TSENode> currentLevel = tsLevels.get(new LevelObject(level, false));
		Integer childLev, inpLevel;
		TSENode childTS;
		List<TSENode> inputLevel;
		for (GraphNode childGN : list) {
			childTS = tsNodes.get(childGN.getId());
			if (childTS == null) {
				childTS = nodeBuilder.addNode(graph);
				String typeid = (String)childGN.getProperty("PROGRAM_TYPE_ID");
				childTS.setAttribute("program_type", com.ez.mainframe.data.utils.Utils.getPrgType(typeid));
				childTS.setAttribute("PROGRAM_ID", childGN.getProperty("PROGRAM_ID"));
				childTS.setAttribute("RESOURCE_TYPE", typeid);
				childTS.setName(MappingConstants.SCL_Procedure_Type_STRING.equals(typeid) ? childGN.getName() : childGN.getNameWithAncestor());
				Boolean isNotExpanded = (Boolean)childGN.getProperty("node is not expanded in callgraph");
				if (isNotExpanded != null  && isNotExpanded) {
					childTS.setAttribute("node is not expanded in callgraph", Boolean.TRUE);
				}
				// This reads the "program_type" attribute, so that attribute must be set first.
				setTSAttributesByType(gmanager, childTS, childGN);
				makeProgramInputType(childTS, childGN);
				TextSelectionInFile tsf = (TextSelectionInFile)childGN.getProperty("File property");
				Utils.setFileAttribute(childTS, tsf);
				tsNodes.put(childGN.getId(), childTS);
				// place child node in the level specified by GraphNode else
				// place it on the next level away from the parent
				// check if TSENode exists in a level
				childLev = (Integer)childTS.getAttributeValue("level");
				// A level property on the graph node wins over the computed level; a node drawn
				// before keeps its level.
				if (childLev == null) {
					inpLevel = (Integer)childGN.getProperty("level");
					if (inpLevel != null) {
						childTS.setAttribute("level", inpLevel);
						inputLevel = tsLevels.get(new LevelObject(inpLevel, false));
						if (inputLevel == null) {
							inputLevel = new ArrayList<>();
							tsLevels.put(new LevelObject(inpLevel, false), inputLevel);
						}
						inputLevel.add(childTS);
					} else {
						childTS.setAttribute("level", level);
						if (currentLevel == null) {
							currentLevel = new ArrayList<>();
							tsLevels.put(new LevelObject(level, false), currentLevel);
						}
						currentLevel.add(childTS);
					}
				}
				childTS.setAttribute("is cobol node", Boolean.TRUE);
			}
			// One edge per statement type; TSGraphUtils.getOrCreateEdge reuses the edge for this
			// pair and type.
			List<String> stmtTypeList = cNode.getFollowingOrParentAttribute(childGN, "STMT_TYPE");
			if (stmtTypeList != null && !stmtTypeList.isEmpty()) {
				List<String> notShowEdge;
				for (String stmtType : stmtTypeList) {
					TSENode from = isBack ? childTS : parent;
					TSENode to = isBack ? parent : childTS;
					GraphNode fromGraphNode = isBack ? childGN : cNode;
					GraphNode toGraphNode = isBack ? cNode : childGN;
					notShowEdge = fromGraphNode.getFollowingOrParentAttribute(toGraphNode, "NOT SHOW".concat(stmtType));
					// The edge is drawn when no show flags were recorded or when at least one call
					// with this type was direct; a call made only through transactions draws no
					// edge.
					if (notShowEdge == null || notShowEdge.contains("true")) {
						TSEEdge edge = TSGraphUtils.getOrCreateEdge(gmanager, edgeBuilder, from, to, stmtType);
						String key;
						if (isBack)
							key = makeUniqueKey(stmtType, childGN.getName()); // from childGN to cNode
						else
							key = makeUniqueKey(stmtType, cNode.getName());// from cNode to childGN
						// Mirrors the key processResults built: the locations sit on the callee
						// node, keyed by the caller's name.
						Set<TextSelectionInFile> set = (HashSet<TextSelectionInFile>)(isBack ? cNode.getProperty(key) : childGN.getProperty(key));
						Utils.setFileAttribute(edge, set);
					}
				}
			}
			toExpand.add(childGN);
		}
	}

	/**
	 * Picks class, tooltip, image and legend entry from the "program_type" attribute, then copies
	 * the graph node's Node_Mainframe, registers the node in the inventory map and caches it by
	 * database id when the cache exists.
	 */
	private void setTSAttributesByType(TSEGraphManager gmanager, TSENode childTS, GraphNode childGN) {
		// get program type
		String prgType = (String) childTS.getAttributeValue("program_type");
		String inventoryCategory = null;
		if (ProgramType.COBOL.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.COBOL.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"cobol_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.COBOL.getLegendLabel();

			// load cobol image node
			TSESVGImage cobolPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.COBOL.getGraphImagePath());
			setNodeUI(childTS, cobolPgmImage, CallgraphNodeLegendInfo.COBOL.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.COBOL);

		} else if (ProgramType.REXX.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.REXX.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"rexx_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.REXX.getLegendLabel();

			// load rexx image node
			TSESVGImage rexxPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.REXX.getGraphImagePath());
			setNodeUI(childTS, rexxPgmImage, CallgraphNodeLegendInfo.REXX.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.REXX);
		} else if (ProgramType.ASSEMBLER_CSECT.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.ASSEMBLER_CSECT.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"asm_csect_program.tooltip.label",
					new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.ASSEMBLER_CSECT.getLegendLabel();

			// load assembler csect image node
			TSESVGImage asmcsectPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.ASSEMBLER_CSECT.getGraphImagePath());
			setNodeUI(childTS, asmcsectPgmImage, CallgraphNodeLegendInfo.ASSEMBLER_CSECT.getTSEColor());
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.ASSEMBLER_CSECT);
		} else if (ProgramType.ASSEMBLER_ENTRY.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.ASSEMBLER_ENTRY_POINT.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"asm_entry_program.tooltip.label",
					new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.ASSEMBLER_ENTRY_POINT.getLegendLabel();

			// load assembler entry point image node
			TSESVGImage asmEntryPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.ASSEMBLER_ENTRY_POINT.getGraphImagePath());
			setNodeUI(childTS, asmEntryPgmImage, CallgraphNodeLegendInfo.ASSEMBLER_ENTRY_POINT.getTSEColor());
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.ASSEMBLER_ENTRY_POINT);
		} else if (ProgramType.PL1.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.PL1.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"pl1_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.PL1.getLegendLabel();

			// load PL1 image node
			TSESVGImage pl1PgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.PL1.getGraphImagePath());
			setNodeUI(childTS, pl1PgmImage, CallgraphNodeLegendInfo.PL1.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.PL1);
		} else if (ProgramType.NATURAL.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.NATURAL.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"natural_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.NATURAL.getLegendLabel();

			// load Natural image node
			TSESVGImage natPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.NATURAL.getGraphImagePath());
			setNodeUI(childTS, natPgmImage, CallgraphNodeLegendInfo.NATURAL.getTSEColor());
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.NATURAL);
		} else if (ProgramType.SMART_DB_MODULE.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.SMART_DB_MODULE.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"smart.db.module_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.SMART_DB_MODULE.getLegendLabel();

			// load SMART DB image node
			TSESVGImage smartDbModulePgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.SMART_DB_MODULE.getGraphImagePath());
			setNodeUI(childTS, smartDbModulePgmImage, CallgraphNodeLegendInfo.SMART_DB_MODULE.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.SMART_DB_MODULE);
		} else if (ProgramType.ADS_DIALOG.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.ADS_DIALOG.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"adsdialog_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.ADS_DIALOG.getLegendLabel();

			// load ADS_DIALOG image node
			TSESVGImage adsPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.ADS_DIALOG.getGraphImagePath());
			setNodeUI(childTS, adsPgmImage, CallgraphNodeLegendInfo.ADS_DIALOG.getTSEColor());
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.ADS_DIALOG);
		} else if (ProgramType.ADS_PROCESS.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.ADS_PROCESS.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"ads_process_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.ADS_PROCESS.getLegendLabel();

			// load ADS_PROCESS image node
			TSESVGImage adsProcessPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.ADS_PROCESS.getGraphImagePath());
			setNodeUI(childTS, adsProcessPgmImage, CallgraphNodeLegendInfo.ADS_PROCESS.getTSEColor());
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.ADS_PROCESS);
		} else if (ProgramType.ASSEMBLER.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.ASSEMBLER.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"assembler_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.ASSEMBLER.getLegendLabel();

			// load ASSEMBLER image node
			TSESVGImage assemblerPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.ASSEMBLER.getGraphImagePath());
			setNodeUI(childTS, assemblerPgmImage, CallgraphNodeLegendInfo.ASSEMBLER.getTSEColor());
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.ASSEMBLER);
		} else if (ProgramType.CL.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.CL.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"cl_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.CL.getLegendLabel();

			// load CL image node
			TSESVGImage clImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.CL.getGraphImagePath());
			setNodeUI(childTS, clImage, CallgraphNodeLegendInfo.CL.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.CL);
		} else if (ProgramType.SCL.toString().equals(prgType) || ProgramType.SCL_PROCEDURE.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.SCL.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"scl.program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.SCL.getLegendLabel();

			// load SCL image node
			TSESVGImage sclImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.SCL.getGraphImagePath());
			setNodeUI(childTS, sclImage, CallgraphNodeLegendInfo.SCL.getTSEColor());
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.SCL);
		} else if (ProgramType.FORTRAN.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.FORTRAN.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"fortran.program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.FORTRAN.getLegendLabel();

			// load FORTRAN image node
			TSESVGImage fortranPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.FORTRAN.getGraphImagePath());
			setNodeUI(childTS, fortranPgmImage, CallgraphNodeLegendInfo.FORTRAN.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.FORTRAN);
		} else if (ProgramType.ALGOL.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.ALGOL.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"algol.program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.ALGOL.getLegendLabel();

			// load ALGOL image node
			TSESVGImage algolPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.ALGOL.getGraphImagePath());
			setNodeUI(childTS, algolPgmImage, CallgraphNodeLegendInfo.ALGOL.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.ALGOL);
		} else if (ProgramType.SMART_SUBROUTINE.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.SMART_SUBROUTINE.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"smart.subroutine.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.SMART_SUBROUTINE.getLegendLabel();

			// load SMART_SUBROUTINE image node
			TSESVGImage smartSubroutinePgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.SMART_SUBROUTINE.getGraphImagePath());
			setNodeUI(childTS, smartSubroutinePgmImage, CallgraphNodeLegendInfo.SMART_SUBROUTINE.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.SMART_SUBROUTINE);
		} else if (GraphNode.DYNAMIC_CALLED_PROGRAM_TYPE.equals(prgType) || GraphNode.UNKNOWN_CALLED_PROGRAM_TYPE.equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.UNKNOWN.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"unknown_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.UNKNOWN.getLegendLabel();

			// load unknown Program Image
			TSESVGImage unkPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.UNKNOWN.getGraphImagePath());
			setNodeUI(childTS, unkPgmImage, CallgraphNodeLegendInfo.UNKNOWN.getTSEColor());

			String name = (String)childTS.getName();
			GenericProgramRelatedNode unknownProgramNode = new GenericProgramRelatedNode(name, ResultElementType.UNKNOWN.getDisplayName());
			childTS.setAttribute("Node_Mainframe", unknownProgramNode);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.UNKNOWN);
		}
		if(childGN.getProperty("Node_Mainframe")!= null) {
			childTS.setAttribute("Node_Mainframe", childGN.getProperty("Node_Mainframe"));
		}
		childTS.setResizability(3);
		// A type not matched above leaves the category null, so such nodes are listed under a null
		// key in the inventory map.
		putEntriesInGISV(gmanager, inventoryCategory, childTS);
		// cache the program node by its database id
		if (programNodes != null) {
			L.debug("program node: {}", childGN);
			if (childGN.getDbId() != null)
				programNodes.put(childGN.getDbId().toString(), childTS);
		}
	}

	
	/** For a TSNode representing a program in the graph, make and put an EZObjectType
	 * built from the program's resource type.
	 */
	private void makeProgramInputType(TSENode prgTS, GraphNode prgGN) {
		// Builds the action input for a program node from its numeric type text; dynamic and
		// unknown callees get none, and a failure to build it is logged and leaves the node
		// without an input.
		EZObjectType inputType = null;
		String prgType = (String)prgTS.getAttributeValue("program_type");
		String typeString = (String)prgTS.getAttributeValue("RESOURCE_TYPE");		// numeric program type as text

		if(  (! GraphNode.DYNAMIC_CALLED_PROGRAM_TYPE.equals(prgType)) && (! GraphNode.UNKNOWN_CALLED_PROGRAM_TYPE.equals(prgType)) ) {// when dynamic or unknown, do nothing with an input
			try {
				Integer prgTypeInt = Integer.parseInt(typeString);
				inputType = (EZObjectType) EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(prgTypeInt);
				
			}catch (Exception e){ 
				L.error("error at generation inputType for {}", typeString,  e); 
			} 
		}
		
		if(inputType != null) {
			Integer programId = (Integer)prgTS.getAttributeValue("PROGRAM_ID");
			if (programId != null) {
				inputType.setName((String)prgTS.getName());
				String prgName = prgGN.getName();
				inputType.addProperty("program name", prgName);
				EZEntityID entityid = new EZEntityID();
				// A program counts as occurring when its graph node has a non-empty path; this
				// flag goes into both the program segment and the input's properties.
				boolean occur = prgGN.getPath() != null && ! prgGN.getPath().isEmpty();
				EZSourceProgramIDSg prgSg = new EZSourceProgramIDSg(prgName, programId, new Integer(typeString), occur);
				
				prgSg.setAncestorName( (String)prgGN.getProperty("ANCESTOR_NAME") );
				prgSg.setAncestorId( (Integer)prgGN.getProperty("ANCESTOR_PRG_ID") );
									
				if(prjIdSg != null) {
					entityid.addSegment(prjIdSg);
				}
				
				entityid.addSegment(prgSg);
				inputType.setEntID(entityid);
				
				prgTS.setAttribute("APPLICABLE_INPUT", inputType);
				inputType.addProperty("program occur", occur);
			}
		}
	}
	
	
	/** For a node representing a program and having resource links (files, ADABAS files, maps, etc.),
	 * add the resources as nodes in the graph and an edge between the program node and each resource.
	 * 
	 *  Also puts entries for the GIS View and sets the node type for the legend on each created resource node.
	 */
	
	private void drawResources(GraphNode node, TSENode gNode, int level, Map<LevelObject, List<TSENode>> tsLevels, Map<Integer, TSENode> tsNodes, TSEGraphManager gmanager, TSEGraph graph) {
		// link each resource to the program
		for (ResourceLink rl : node.getResourceLinks()) {
			createResourceLinkToProgram(rl, node, level, tsLevels, tsNodes, gmanager, graph);
		}
	}
	
	
	/**
	 * Creates the resource node once per resource id and then adds the edge for this link; a
	 * second program using the same resource only adds its own edge. Resource nodes share the
	 * tsNodes map with programs, keyed by GraphNode id.
	 */
	public void createResourceLinkToProgram(ResourceLink rl, GraphNode node, int level, Map<LevelObject, List<TSENode>> tsLevels, Map<Integer, TSENode> tsNodes, TSEGraphManager gmanager, TSEGraph graph) {
		GraphNode resNode = rl.getResource();
		TSENode resGNode = tsNodes.get(resNode.getId());

		if (resGNode == null) { // now create the resource. Eventually, set attributes on the TSNode so that to be evaluated by the renderer. 
			resGNode = gmanager.getNodeBuilder().addNode(graph);
			resGNode.setResizability(3);
			String name = resNode.getName();

			resGNode.setName(name);

			// A LevelObject stored as the resource's "level" property overrides the level passed
			// in.
			if (!resGNode.hasAttribute("level")) {
				if (resNode.getProperty("level") != null) {
					level = ((LevelObject) resNode.getProperty("level")).getLevel();
					L.debug("level from graphNode for {} = {}", resNode, level);
				}

				resGNode.setAttribute("level", level);
			}
			if(resNode.getProperty("node is input for callgraph") != null) {
				resGNode.setAttribute("node is input for callgraph", Boolean.TRUE);
			}

			setResourceNodeColor(resGNode, (Integer) resNode.getProperty("resourceType"));
			
			// The legend set is read again from the graph manager so this method also works when
			// called outside createTreeGraph.
			nodeTypesSetForLegend = (Set<IGraphNodeLegendInfo>) gmanager.getAttributeValue( "node types set for legend" );
			if(nodeTypesSetForLegend == null) {
				nodeTypesSetForLegend = new HashSet<>();
			}
			
			String inventoryCategory = "";
			CallgraphNodeLegendInfo nodeLegendInfo = null;
			String tooltipKey = null;
			// The resource type set by handleResource selects legend and tooltip; types 75 and 76
			// pick the IDMSX variants in IDMSX VME projects.
			switch ((Integer) resNode.getProperty("resourceType")) {
				case 1:
					nodeLegendInfo = CallgraphNodeLegendInfo.SQL_TABLE;
					tooltipKey = "sql.tooltip.label";
					break;
				case 6: 
				case 61: 
					nodeLegendInfo = CallgraphNodeLegendInfo.MAP;
					tooltipKey = "map.tooltip.label";
					break;
				case 9:
					nodeLegendInfo = CallgraphNodeLegendInfo.FILE;
					tooltipKey = "file.tooltip.label";
					break;
				case 14:
					nodeLegendInfo = CallgraphNodeLegendInfo.TRANSACTION;
					tooltipKey = "trans.tooltip.label";
					break;
				case 18:
					nodeLegendInfo = CallgraphNodeLegendInfo.IMS_DB;
					tooltipKey = "imsdb.tooltip.label";
					break;
				case 19:
					nodeLegendInfo = CallgraphNodeLegendInfo.TERMINAL;
					tooltipKey = "terminal.tooltip.label";
					break;
				case 21:
					nodeLegendInfo = CallgraphNodeLegendInfo.TERMINAL_OR_TRANSACTION;
					tooltipKey = "terminal_or_tran.tooltip.label";
					break;
				case 22:
					nodeLegendInfo = CallgraphNodeLegendInfo.JCL_JOB;
					tooltipKey = "jcl.tooltip.label";
					break;
				case 56:
					nodeLegendInfo = CallgraphNodeLegendInfo.ADABAS;
					tooltipKey = "adabas.tooltip.label";
					break;
				case 69:
					nodeLegendInfo = CallgraphNodeLegendInfo.SCREEN;
					tooltipKey = "smart.screen.tooltip.label";
					break;
				case 70:
					nodeLegendInfo = CallgraphNodeLegendInfo.PRINTER_FILE;
					tooltipKey = "printer.file.tooltip.label";
					break;
				case 71:
					nodeLegendInfo = CallgraphNodeLegendInfo.DB_FILE;
					tooltipKey = "as400.db.file.tooltip.label";
					break;
				case 72:
					nodeLegendInfo = CallgraphNodeLegendInfo.CL_FILE;
					tooltipKey = "cl.file.tooltip.label";
					break;
				case 75: 
					if (prjIdSg != null && prjIdSg.getProjectInfo().isIDMSXDbVMEProject()) {
						nodeLegendInfo = CallgraphNodeLegendInfo.IDMSX_RECORD;
						tooltipKey = "idmsxrec.tooltip.label";
					} else {
						nodeLegendInfo = CallgraphNodeLegendInfo.IDMS_RECORD;
						tooltipKey = "idmsrec.tooltip.label";
					}
					break;
				case 76:
					if (prjIdSg != null && prjIdSg.getProjectInfo().isIDMSXDbVMEProject()) {
						nodeLegendInfo = CallgraphNodeLegendInfo.IDMSX_SET;
						tooltipKey = "idmsxset.tooltip.label";
					} else {
						nodeLegendInfo = CallgraphNodeLegendInfo.IDMS_SET;
						tooltipKey = "idmsset.tooltip.label";
					}
					break;
				case 79:
					nodeLegendInfo = CallgraphNodeLegendInfo.QUEUE_MANAGER;
					tooltipKey = "qManager.tooltip.label";
					break;
				case 81:
					nodeLegendInfo = CallgraphNodeLegendInfo.QUEUE;
					tooltipKey = "queue.tooltip.label";
					break;
				case 95:
					nodeLegendInfo = CallgraphNodeLegendInfo.ADS_MAP;
					tooltipKey = "ads.map.tooltip.label";
					break;
				case 101:
					nodeLegendInfo = CallgraphNodeLegendInfo.TPMSX_MAP;
					tooltipKey = "tpmsx.map.tooltip.label";
					break;
				case 182:
					nodeLegendInfo = CallgraphNodeLegendInfo.DATACOM_TABLE;
					tooltipKey = "datacom.tooltip.label";
					break;
				case 189:
					nodeLegendInfo = CallgraphNodeLegendInfo.DAL_FILE;
					tooltipKey = "dal.tooltip.label";
					break;
				case 190:
					nodeLegendInfo = CallgraphNodeLegendInfo.DBI_TABLE;
					tooltipKey = "dbi.tooltip.label";
					break;
				default: break;
			}
			
			// Types without a case get no class, tooltip or legend entry and are listed under an
			// empty category.
			if(nodeLegendInfo != null && tooltipKey != null) {
				resGNode.setAttribute("class_name", nodeLegendInfo.getNodeTypeClass());									// for color
				resGNode.setTooltipText(Messages.getString(CallGraphBuilder.class, tooltipKey, new String[] {resNode.getName()}));							// tooltip
				inventoryCategory = nodeLegendInfo.getLegendLabel();																						// for GIS View
				nodeTypesSetForLegend.add(nodeLegendInfo);																									// for legend
			}

			resGNode.setAttribute("resourceType", resNode.getProperty("resourceType"));
			// add entries to nodes cache
			tsNodes.put(resNode.getId(), resGNode);
			
			TextSelectionInFile tsf = (TextSelectionInFile) resNode.getProperty("File property"); // null when the file is missing
			if (tsf != null) {
				Utils.setFileAttribute(resGNode, tsf);
			}
			resGNode.setAttribute("Node_Mainframe", resNode.getProperty("Node_Mainframe"));


			// for GIS View
			outForGISV = (Map<String, Set<TSENode>>) gmanager.getAttributeValue("outForGISV");
			if (outForGISV == null) {
				outForGISV = new HashMap<String, Set<TSENode>>();
			}
			putEntriesInGISV(gmanager, inventoryCategory, resGNode);

			// Resource levels are keyed with the flag true, so they are kept apart from program
			// nodes that have the same level number.
			List<TSENode> currentLevel = tsLevels.get(new LevelObject(level, true));
			if (currentLevel == null) {
				currentLevel = new ArrayList<TSENode>();
				tsLevels.put(new LevelObject(level, true), currentLevel);
			}
			currentLevel.add(resGNode);
			resGNode.setAttribute("is cobol node", Boolean.TRUE);
			
			makeResourceInputType(resGNode, resNode, node);
		}

		// arc between prg and resource
		if (node != null) {
			TSENode gNode = tsNodes.get(node.getId());

			TSENode from;
			TSENode to;
			boolean forward = rl.isForward(); // forward: from program to resource
			if (forward) {
				from = gNode;
				to = resGNode;
			} else {
				from = resGNode;
				to = gNode;
			}
						
			TSEEdge edge = TSGraphUtils.getOrCreateEdge(gmanager, gmanager.getEdgeBuilder(), from, to, rl.getStmtType());
			// The key matches the one the getters stored through addResourceProperty, so the edge
			// gets the statement locations of this program.
			String key = makeUniqueKey(rl.getStmtType(), node.getName());
			@SuppressWarnings("unchecked")
			Set<TextSelectionInFile> set = (HashSet<TextSelectionInFile>) resNode.getProperty(key);
			Utils.setFileAttribute(edge, set);
		}
	}
	
	
	/**
	 * Builds the action input for the resource types listed below; the segments are only filled in
	 * when the generated instance has no entity ID yet, and the input is attached only when the
	 * node has a resource segment.
	 */
	private void makeResourceInputType(TSENode resTSNode, GraphNode resNode, GraphNode prgNode) {
		EZObjectType inputType = null;
		Integer resType = (Integer)resNode.getProperty("resourceType");
		switch(resType) {
			case 1:
			case 6:
			case 9:
			case 14:
			case 18:
			case 19:
			case 22:
			case 56:
			case 61:
			case 69:
			case 70:
			case 71:
			case 72:
			case 75:
			case 76:
			case 79:
			case 81:
			case 95:
			case 101:
			case 182:
			case 189:
			case 190:
				inputType = (EZObjectType) 
						EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(resType, "EZ_OBJECT_TYPE_FOR_MAINFRAME_RESOURCE");
				break;
			default: break;
		}

		if(inputType != null) {
			EZSegment resSgID = (EZSegment)resNode.getProperty("resourceIdSg");
			if (resSgID != null) {
				EZEntityID entityid = inputType.getEntID();
				if (entityid == null) {
					// Jobs and files take the input name from their segment, because their node
					// names are composed (job tag or "physical(logical)").
					String name = (22 == resType || 9 == resType) ?
							((EZSourceResourceIDSg) resSgID).getResourceName() : resNode.getName();
					inputType.setName(name);
					entityid = new EZEntityID();
					if(prjIdSg != null) {
						entityid.addSegment(prjIdSg);
					}						
					entityid.addSegment(resSgID);
					inputType.addProperty("mainframe resource id sg", resSgID);
					
					EZSegment secondSgID = (EZSegment)resNode.getProperty("secondIdSg");
					if (secondSgID != null) {
						entityid.addSegment(secondSgID);
					}
					if(18 == resType) {
						inputType.addProperty("IMSDB_DATABASE_TYPE", resNode.getProperty("IMSDB_DATABASE_TYPE"));
						inputType.addProperty("IMSDB_DATABASE_ID", resNode.getProperty("IMSDB_DATABASE_ID"));
					}
					else if(19 == resType) {
						inputType.addProperty("imsdb TERMINAL, DATABASE, TERMINAL_OR_TRANSACTION", resType);
					}
					else if (9 == resType && prgNode != null) {
						if (resNode.getProperty("isPhysicalFile attribute") != null) {
							inputType.addProperty("isPhysicalFile attribute", resNode.getProperty("isPhysicalFile attribute"));
						}
						if (resNode.getProperty("logical file attribute") != null) {
							inputType.addProperty("logical file attribute", resNode.getProperty("logical file attribute"));
						}
					}
					
					inputType.setEntID(entityid);
				}
				resTSNode.setAttribute("APPLICABLE_INPUT", inputType);
			}
		}
	}
	

	/**
	 * Adds the node under its category; when the graph manager carries "r2dsoutForGISV", the map
	 * of the node's owning parent node is used instead of the shared one and is created on first
	 * use.
	 */
	private void putEntriesInGISV(TSEGraphManager gmanager, String inventoryCategory, TSENode tsNode) {
		Map<String, Set<TSENode>> currentOutForGISV;
		
		if (gmanager.hasAttribute("r2dsoutForGISV") ) {
			Map<TSENode, Map<String, Set<TSENode>>> r2dsOutForGISV = (Map<TSENode, Map<String, Set<TSENode>>>) gmanager.getAttributeValue("r2dsoutForGISV");
			TSENode prjTSNode = (TSENode) tsNode.getOwnerGraph().getParent();
			currentOutForGISV = r2dsOutForGISV.get(prjTSNode);
			if (currentOutForGISV == null) {
				currentOutForGISV = new HashMap<String, Set<TSENode>>();
				r2dsOutForGISV.put(prjTSNode, currentOutForGISV);
			}
		} else {
			currentOutForGISV = outForGISV;
		}
		
		Set<TSENode> nodes = currentOutForGISV.get(inventoryCategory);
		if (nodes == null) {
			nodes = new HashSet<TSENode>();
			currentOutForGISV.put(inventoryCategory, nodes);
		}
		nodes.add(tsNode);
	}
	
   /**
    * Sets image and colours for a resource node by type; a null or unlisted type leaves the node
    * unchanged, and types passing white as text colour also set the "Color" attribute through
    * setNodeUI.
    */
   public static void setResourceNodeColor(TSENode resGNode, Integer resType)
   {
      if (resType == null) return;
      TSESVGImage sqlTableImage;
      switch (resType)
      {
         case 1:
            sqlTableImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.SQL_TABLE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, sqlTableImage, CallgraphNodeLegendInfo.SQL_TABLE.getTSEColor(), TSEColor.white);
            break;

         case 6:
         case 61:
            TSESVGImage mapImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.MAP.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, mapImage, CallgraphNodeLegendInfo.MAP.getTSEColor());
            break;

         case 22:
            TSESVGImage jclimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.JCL_JOB.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, jclimage, CallgraphNodeLegendInfo.JCL_JOB.getTSEColor(), TSEColor.white);
            break;

         case 27:
            TSESVGImage jclPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.JCL_PGM.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, jclPgmImage, CallgraphNodeLegendInfo.JCL_PGM.getTSEColor(), TSEColor.white);
            break;

         case 182:
            TSESVGImage datacomTableImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.DATACOM_TABLE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, datacomTableImage, CallgraphNodeLegendInfo.DATACOM_TABLE.getTSEColor());
            break;

         case 190:
            TSESVGImage dbiimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.DBI_TABLE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, dbiimage, CallgraphNodeLegendInfo.DBI_TABLE.getTSEColor(), TSEColor.white);
            break;

         case 101:
            TSESVGImage tpmsximage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.TPMSX_MAP.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, tpmsximage, CallgraphNodeLegendInfo.TPMSX_MAP.getTSEColor(), TSEColor.white);
            break;

         case 21:
            TSESVGImage terminalOrTransactionImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.TERMINAL_OR_TRANSACTION.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, terminalOrTransactionImage, CallgraphNodeLegendInfo.TERMINAL_OR_TRANSACTION.getTSEColor());
            break;

         case 19:
            TSESVGImage terminalImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.TERMINAL.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, terminalImage, CallgraphNodeLegendInfo.TERMINAL.getTSEColor());
            break;

         case 14:
            TSESVGImage trImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.TRANSACTION.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, trImage, CallgraphNodeLegendInfo.TRANSACTION.getTSEColor());
            break;

         case 18:
            TSESVGImage imsimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.IMS_DB.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, imsimage, CallgraphNodeLegendInfo.IMS_DB.getTSEColor());
            break;

         case 69:
            TSESVGImage screenImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.SCREEN.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, screenImage, CallgraphNodeLegendInfo.SCREEN.getTSEColor());
            break;
         case 70:
            TSESVGImage printerFileImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.PRINTER_FILE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, printerFileImage, CallgraphNodeLegendInfo.PRINTER_FILE.getTSEColor(), TSEColor.white);
            break;
         case 71:
            TSESVGImage dbFileImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.DB_FILE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, dbFileImage, CallgraphNodeLegendInfo.DB_FILE.getTSEColor(), TSEColor.white);
            break;
         case 72:
            TSESVGImage climage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.CL_FILE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, climage, CallgraphNodeLegendInfo.CL_FILE.getTSEColor());
            break;

         case 9:
            TSESVGImage fileImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.FILE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, fileImage, CallgraphNodeLegendInfo.FILE.getTSEColor(), TSEColor.white);
            break;
         case 189:
            TSESVGImage dalFileImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.DAL_FILE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, dalFileImage, CallgraphNodeLegendInfo.DAL_FILE.getTSEColor(), TSEColor.white);
            break;
         case 79:
            TSESVGImage queueManagerImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.QUEUE_MANAGER.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, queueManagerImage, CallgraphNodeLegendInfo.QUEUE_MANAGER.getTSEColor());
            break;
         case 81:
            TSESVGImage queueImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.QUEUE.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, queueImage, CallgraphNodeLegendInfo.QUEUE.getTSEColor());
            break;
         case 75:
            TSESVGImage recImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.IDMS_RECORD.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, recImage, CallgraphNodeLegendInfo.IDMS_RECORD.getTSEColor());
            break;
         case 76:
            TSESVGImage setImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.IDMS_SET.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, setImage, CallgraphNodeLegendInfo.IDMS_SET.getTSEColor(), TSEColor.white);
            break;
         case 56:
            TSESVGImage adabasImage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.ADABAS.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, adabasImage, CallgraphNodeLegendInfo.ADABAS.getTSEColor(), TSEColor.white);
            break;
         case 95:
            TSESVGImage adsimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, CallgraphNodeLegendInfo.ADS_MAP.getGraphImagePath());
            CallGraphBuilder.setNodeUI(resGNode, adsimage, CallgraphNodeLegendInfo.ADS_MAP.getTSEColor(), TSEColor.white);
            break;

      }

   }

   /**
    * Supplies the map that setTSAttributesByType fills with drawn program nodes by database id;
    * without it nothing is cached.
    */
   public void setProgramNodes(Map<String, TSENode> programNodes)
   {
      this.programNodes = programNodes;
   }

   /**
    * Example: statement type "5" and program "PGMA" give "Stmt property5PGMA"; the same rule is
    * used when storing and when reading selections.
    */
   private String makeUniqueKey(String stmtType, String targetNodeName)
   {
      return "Stmt property".concat(stmtType).concat(targetNodeName);
   }

   /**
    * Leaves the text colour at black, blue or dark red and sets no "Color" attribute.
    */
   protected static void setNodeUI(TSENode node, TSESVGImage svgimage, TSEColor fillColor)
   {
      setNodeUI(node, svgimage, fillColor, null);
   }

   /**
    * Sets the node UI. If the node is an input of the call graph the text color is changed to blue
    * 
    * @param node
    * @param svgimage
    * @param fillColor
    * @param textColor
    */
   public static void setNodeUI(TSENode node, TSESVGImage svgimage, TSEColor fillColor, TSEColor textColor)
   {
      node.setAttribute("uiImage", svgimage);
      // Text is black by default, blue for an input of the graph, dark red for a node that was not
      // expanded; the input flag wins when both are set.
      node.setAttribute("Text_Color", TSEColor.black);

      if (node.hasAttribute("node is input for callgraph") && (Boolean)node.getAttributeValue("node is input for callgraph"))
      {
         // an input node of the call graph
         node.setAttribute("Text_Color", TSEColor.blue);
      }
      else if (node.hasAttribute("node is not expanded in callgraph"))
      {
         node.setAttribute("Text_Color", TSEColor.darkRed);
      }

      node.setAttribute("Fill_Color", fillColor);

      if (textColor != null)
      {
         node.setAttribute("Color", textColor);

         // In the "!svg" style the given text colour also replaces the label colour, overriding
         // the blue or dark red chosen above.
         if ("!svg".equals(node.getAttributeValue("uiStyle")))
            node.setAttribute("Text_Color", textColor); // need to set label text color too
      }
   }

   /**
    * Example: job "JOB1" with member "MEM1" gives "JOB1(MEM1)"; a null member or one equal to the
    * job name ignoring case gives "JOB1".
    */
   public static String computeJobNodeTag(String jobName, String memberName)
   {
      String jname = jobName;
      if (com.ez.mainframe.data.utils.Utils.filterNullValue(memberName) != null && !memberName.equalsIgnoreCase(jname))
      {
         jname += ("(".concat(memberName).concat(")"));
      }
      return jname;
   }

   /**
    * Reads the call graph names list from the preferences and returns it split by the file separator
    */
   public String[] getCheckedRestrictions()
   {
      // Restriction patterns come from the workspace preference "callgraphNamesList", split on the
      // file separator; isValidName trims each entry, so spaces around separators do not matter.
      IPreferenceStore store = WorkspacePrefUtils.getPreferenceStore();
      String value = store.getString("callgraphNamesList");
      return value.split(FileUtils.SEPARATOR);
   }

}
