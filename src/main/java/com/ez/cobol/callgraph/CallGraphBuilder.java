package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.r2ds.RoutingUtils;
import com.ez.mainframe.r2ds.routing.IRoutingResultSet;
import com.ez.mainframe.r2ds.routing.MQResult;
import com.ez.mainframe.r2ds.routing.ProgramResult;
import com.ez.mainframe.r2ds.routing.TransactionResult;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallGraphBuilder {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"© Copyright IBM Corp. 2003, 2018.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(CallGraphBuilder.class);

	public static final String PROG_GRAF_GENERIC_RESOURCE_CALL = "ProgramCallGraph";

	public static final String PROG_GRAF_NATURAL_MAP_WITH_PATH = "EZReports_ProgGraf_natural_map";
	public static final String PROG_GRAF_RECORDS = "EZReports_ProgGraf_idms_records_def";
	public static final String PROG_GRAF_SETS = "EZReports_ProgGraf_idms_sets_def";

	public static final String PROG_GRAF_BMS_MAP_WITH_PATH = "EZReports_ProgGraf_map";

	public static final String PROG_GRAF_FILE = "EZReports_ProgGraf_fileWithoutPrinterFile";
	public static final String PROG_GRAF_PRINTERFILE = "EZReports_ProgGraf_printerFile";
	public static final String PROG_GRAF_SMART_SCREENS = "EZReports_ProgGraf_smartScreens";
	public static final String PROG_GRAF_ADS_MAP = "EZReports_ProgGraf_ads_map";
	public static final String PROG_GRAF_SQLTABLE_WITH_PATH = "EZReports_ProgCallGraph_sqltables";
	private static final String PROG_GRAF_JOBS = "EZReports_ProgramsVsJobs";
	public static final String PROG_GRAF_TPMSX = "EZReports_ProgGraf_TPMSX";

	public static final String PROG_GRAF_FILE_VME = "EZReports_ProgGraf_fileWithoutPrinterFile_VME";

	public static final String PROG_GRAPH_R2DS_STMTS = "EZViewer_R2dsStatements_Selective";

	private static final String EZREP_PROCEDURE_1 = "EZReports_ProgramFlow_Selective";
	private static final String EZREP_PROCEDURE_CALLING = "EZReports_ProgramFlow_Calling_Selective";

	public static final String JOB_TYPE_STRING = String.valueOf(22);

	private static final String NOT_SHOW_PRG_RELATION_VIA_CICS = "NOT SHOW"; //$NON-NLS-1$
	private static final String TRUE_VALUE = "true"; //$NON-NLS-1$
	private static final String FALSE_VALUE = "false"; //$NON-NLS-1$

	Runnable stopCode;

	private Map<String, TSENode> programNodes = null;

	private Map<String, Set<TSENode>> outForGISV;

	private Set<IGraphNodeLegendInfo> nodeTypesSetForLegend;

	public static final String PROGRAM_PATH = "program_path";
	private static final String STMT_TYPE_NODE_ATTR = "STMT_TYPE";
	public static final String LEVEL_NODE_ATTR = "level";
	public static final String UI_IMAGE_NODE_ATTR = "uiImage";
	public static final String RESOURCE_TYPE_NODE_ATTR = "resourceType";
	public static final String RESOURCE_ID_SEGMENT_ATTR = "resourceIdSg";
	public static final String SECOND_ID_SEGMENT_ATTR = "secondIdSg";
	public static final String PROGRAM_TYPE_NODE_ATTR = "program_type";
	public static final String INVENTORY_MAP_ATTRIBUTE = "outForGISV"; // Outer
																		// nodes
																		// from
																		// Inventory
																		// Map
																		// View.

	private static final String FILE_PROPERTY = "File property";
	private static final String STMTS_PROPERTY = "Stmt property";

	private EZSourceProjectIDSg prjIdSg = null;

	private boolean isR2dsCallgraph = false;

	/**
	 * stop is run before each query and after each node is created, so it acts as the cancellation
	 * check for the whole build.
	 */
	public CallGraphBuilder(Runnable stop, EZSourceProjectIDSg prjIdSg) {
		stopCode = stop;
		this.prjIdSg = prjIdSg;
	}

	public CallGraphBuilder(Runnable stop, EZSourceProjectIDSg prjIdSg, boolean isR2dsCallgraph) {
		this(stop, prjIdSg);
		this.isR2dsCallgraph = isR2dsCallgraph;
	}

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
		// A null map turns off that direction, because the builder never queries or expands it.
		Map<String, String> prgForwardInfos = isForward ? prgInfos : null;
		Map<String, String> prgBackInfos = isBackward ? prgInfos : null;
		return buildGraph(prgForwardInfos, prgBackInfos, programs, nodes, resources, cgLimitation, pmonitor);
	}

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
				GraphNode startNode = getNode(target, nodes, programs, null);
				startNode.addProperty("PROGRAM_TYPE_ID", prgForwardInfos.get(target));
				// Start map keys must parse as integers; a non-numeric key throws
				// NumberFormatException here.
				startNode.addProperty("PROGRAM_ID", new Integer(target));
				prgGraphNodes.add(startNode);
				stopCode.run();
			}
		}
		List<String> allBackTargets = new ArrayList<String>();
		if (prgBackInfos != null) {
			allBackTargets.addAll(prgBackInfos.keySet());
			for (String target : prgBackInfos.keySet()) {
				// A program that is both a forward and a backward start already has its node from
				// the forward loop, so it is skipped here and appears once in the returned list.
				if (prgForwardInfos != null && prgForwardInfos.keySet().contains(target)) {
					continue;
				}
				GraphNode startNode = getNode(target, nodes, programs, null);
				startNode.addProperty("PROGRAM_TYPE_ID", prgBackInfos.get(target));
				startNode.addProperty("PROGRAM_ID", new Integer(target));
				prgGraphNodes.add(startNode);
			}
		}

		// A limit of zero or less skips the expansion loop entirely; null means no limit.
		boolean run = cgLimitation == null || cgLimitation.intValue() > 0;

		// The whole build is reported as 1000 units. The expansion steps draw on it, and the rest
		// is reset to 300 for the resource and routing work.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 1000);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "build.task"));

		if (cgLimitation == null) {
			L.debug("calgraph is not limited");
		}
		int step = 1;

		// for filtering names
		String[] restrictions = null;
		Set<String> standardProcs = null;

		while (run) {
			List<String> inpt = new ArrayList<String>();
			List<String> backInpt = new ArrayList<String>();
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
				restrictions = getCheckedRestrictions();
				filterNotValidNames(inpt, backInpt, programs, restrictions); // filter
			}

			if (inpt.isEmpty() && backInpt.isEmpty()) {
				run = false;
				break;
			}

			Set<String> emptyNodes = new HashSet<String>();

			boolean continueForward = false;
			if (!inpt.isEmpty()) {
				stopCode.run();
				String[][] results = Utils.runProc(EZREP_PROCEDURE_1, inpt, EZSourceDataType.Integer,
						prjIdSg.getProjectName());

				if (results != null && results.length > 0) {
					// get the standard procedures only once
					if (standardProcs == null) {
						// Standard procedures are loaded lazily, at most once per build, and only
						// when a query returned rows. Loading them takes 50 of the 1000 monitor
						// units.
						standardProcs = Utils.getStandardProcedures(prjIdSg.getProjectName(), monitor.newChild(50));
					}

					currentTargets = processResults(prgForwardInfos, programs, nodes, false, currentTargets, allTargets,
							monitor, results, emptyNodes, resources, restrictions, standardProcs);
					continueForward = true;
				} else {
					// An empty result ends the forward direction. The loop continues only if the
					// backward direction still returned rows.
					currentTargets = null;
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

					currentBackwardTargets = processResults(prgBackInfos, programs, nodes, true, currentBackwardTargets,
							allBackTargets, monitor, backwardResults, emptyNodes, resources, restrictions,
							standardProcs);
					continueBackward = true;
				} else {
					currentBackwardTargets = null;
				}
			}

			// Another step runs only while at least one direction still returned rows and the
			// limit is not reached. With a limit of 3, steps 1, 2 and 3 run; after step 3 the
			// check 3 < 3 fails and the loop stops.
			run = (continueBackward || continueForward) && (cgLimitation == null || step < cgLimitation.intValue());

			if (!run) {
				// The targets left from the last step are the graph's frontier, so they are
				// flagged as not expanded before the remaining nodes are created.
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
			// These sets hold the start programs, which stay unexpanded because no step ran.
			Set<String> toMarkForward = prgForwardInfos != null ? prgForwardInfos.keySet() : null;
			Set<String> toMarkBackward = prgBackInfos != null ? prgBackInfos.keySet() : null;
			markUnexpandedGraphNodes(programs, nodes, toMarkForward, toMarkBackward);
		}

		// Whatever the expansion steps left unused is discarded, leaving a fixed budget for the
		// final phases.
		monitor.setWorkRemaining(300);
		if (resources != null && !programs.isEmpty()) {
			// A non-null backward map is passed as the backward flag, so resources are built for
			// calling programs as well.
			buildResources(programs, nodes, resources, monitor.newChild(300), prgBackInfos != null);
		}
		if (isR2dsCallgraph && !programs.isEmpty()) {
			searchForR2dsCalls(nodes, monitor.newChild(300));
		}

		// These lists only live for one call, so they are cleared before the start nodes are
		// returned.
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
		SubMonitor monitor = SubMonitor.convert(pmonitor);

		Map<Integer, GraphNode> cobolNodes = new HashMap<Integer, GraphNode>();
		for (String id : nodes.keySet()) {
			GraphNode node = nodes.get(id);
			if ("1".equals(node.getProperty("PROGRAM_TYPE_ID"))) { // only for
																	// COBOL
																	// programs
				if (node.getProperty("R2dsGraphNodeMarker") == null) {
					node.addProperty("R2dsGraphNodeMarker", Boolean.TRUE);
					// The id key must parse as an integer because the procedure takes integer
					// program ids.
					cobolNodes.put(Integer.valueOf(id), node);
				}
			}
		}

		if (cobolNodes.isEmpty()) {
			return;
		}

		String regionQuery = RoutingUtils.getQueryProjectRegion();
		String region = Utils.getRegion(regionQuery, prjIdSg.getProjectName(), monitor.newChild(10));
		// The empty string stands in for a missing region so the procedure always gets a parameter
		// value.
		if (region == null) {
			L.debug("region null is replaced with empty");
			region = "";
		}
		L.debug("region: {}", region);

		// Each returned row is read as program id, line, column and source path. Its first column
		// must be one of the ids in cobolNodes, or the node lookup below yields null.
		String[][] r2dsStmtParam = Utils.runProc(PROG_GRAPH_R2DS_STMTS, new String[] { region }, cobolNodes.keySet(),
				EZSourceDataType.Integer, prjIdSg.getProjectName());
		if (r2dsStmtParam == null || r2dsStmtParam.length == 0) {
			return;
		}
		try {

			IRoutingResultSet routingResults = null;

			Map<String, String> env = RoutingUtils.getConfigRoutingEnv();
			routingResults = RoutingUtils.getRoutingService(env).query(r2dsStmtParam, 4);

			// Routing results are read by row index, so row i of the results belongs to row i of
			// r2dsStmtParam.
			for (int i = 0; i < r2dsStmtParam.length; i++) {
				List<ProgramResult> prgs = routingResults.getProgramResults(i);
				List<TransactionResult> tran = routingResults.getTransactionResults(i);
				List<MQResult> mqs = routingResults.getMQResults(i);
				Set<String> regions = routingResults.getRegions();
				// Only regions that map to project names are kept; results whose region has no
				// projects are dropped below.
				Map<String, Set<String>> regionMap = RoutingUtils.resolveProjectRegions(regions,
						monitor.newChild(10));

				GraphNode prgGraphNode = cobolNodes.get(Integer.valueOf(r2dsStmtParam[i][0]));
				String stmtPath = r2dsStmtParam[i][3];
				String stmtLine = r2dsStmtParam[i][1];
				String stmtCol = r2dsStmtParam[i][2];
				String prgType = (String) prgGraphNode.getProperty("PROGRAM_TYPE_ID");
				TextSelectionInFile tsf = new TextSelectionInFile(stmtPath, prgType,
									new String[] { stmtLine, stmtCol });
				// The connection set already attached to the node is reused; otherwise a new one
				// is created for this program.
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
								// If the result has no MQ manager of its own, the configured one
								// is used. If that is also null, the MQ result is skipped.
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

	private void addGoToSourceForR2DSStmt(GraphNode prgGraphNode, TextSelectionInFile tsf, String name) {
		// The key holds one set of statement locations for each routed target name, so the same
		// statement can show up under several targets.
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

}
