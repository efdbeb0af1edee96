/*
 * Builds a call graph drawing on a shared graph manager, starting from programs chosen for
 * backward or forward traversal and, when resource data is set, from transaction nodes. run lays
 * out any transaction nodes first. It then collects the start programs into id-to-type maps and
 * has a CallGraphBuilder expand them. Next it places each start node in the drawing and attaches
 * its path, transaction and job links. In a cross-project (R2DS) graph it keeps following queue,
 * transaction and program links from newly found program nodes into other projects, building each
 * project inside its own project node, and finally draws magenta edges between the linked nodes.
 * The level map, node map, paths and resources come from setters and must be set before run, which
 * reads them.
 */
package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.nodes.MainframeSourceNode;
import com.ez.cobol.callgraph.utils.CallgraphEdgeUtils;
import com.ez.cobol.callgraph.utils.R2DSUtils;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.utils.Pair;
import com.ez.internal.utils.Triplet;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.callgraph.ResourceLink;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.workspace.analysis.graph.LoadTSESVGImage;
import com.ez.workspace.analysis.graph.job.GraphAnalysisJob;
import com.ez.workspace.analysis.graph.model.IGraphEdgeLegendInfo;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.utils.LevelObject;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;
import com.tomsawyer.graphicaldrawing.awt.TSESVGImage;
import com.tomsawyer.graphicaldrawing.builder.TSEdgeBuilder;
import com.tomsawyer.graphicaldrawing.complexity.TSENestingManager;

import images.LoadSVGImages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs as an IMFRunnable with a connection and a progress monitor; the state given by the
 * constructor and setters is read only inside run and its helpers.
 */
public class CallCobolCallGraph implements IMFRunnable {

	/**
	 * Define the copyright
	 */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5737-B16\n" + //$NON-NLS-1$
			"\u00a9 Copyright IBM Corp. 2003, 2016.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final Logger L = LoggerFactory.getLogger(CallCobolCallGraph.class);

	/**
	 * Attribute key on job nodes whose value maps program names to statement selections;
	 * linkJCLPrg links a job node to a start program only when that program's name is a key of
	 * this map.
	 */
	public static final String JCL_PROGRAMS_ATTRIBUTE = "JCL to programs"; //$NON-NLS-1$

	/**
	 * Attribute key under which the graph manager holds the project id segment of the current
	 * project; run uses it for the first builder and for the current project's child graph.
	 */
	public static final String MAINFRAME_PROJECT_ID_SG = "MAINFRAME_PROJECT_ID_SG";

	/**
	 * Procedure run with program names and a project name; each row is read by index: 0 name, 1
	 * type id, 2 program id, 3 to 6 position values, 7 file name.
	 */
	public static final String EZREP_PROCEDURE_PRG_PATH = "EZReports_ProgGraf_programPath";

	/**
	 * Resolves alias names (alias type 0 only) to name, type id and program id, in that column
	 * order, which computeProgramsIds reads by index; the IN clause selects from a temporary
	 * string table rather than an inline list.
	 */
	private static final String EZSOURCE_PROGRAM_IDS_SELECTIVE_QUERY =
			"SELECT ProgramAliases.AliasName AS ProgramName, ProgramTypeID, Programs.ProgramID \n" +
					"\tFROM Programs INNER JOIN ProgramAliases ON ProgramAliases.ProgramId = Programs.ProgramID and ProgramAliases.AliasType = 0 \n" +
					"   WHERE (ProgramAliases.AliasName IN (Select * from #string_param_temp))";

	/**
	 * Attribute key on each project child graph holding that graph's own level-to-nodes map; it is
	 * created in getPrjChildGraph and read in run when nodes are placed in a child graph.
	 */
	public static final String TS_LEVEL_MAP = "levelMap"; //$NON-NLS-1$

	/**
	 * Attribute key on the main graph holding the set of project child graphs created by
	 * getPrjChildGraph.
	 */
	public static final String CHILDREN_GRAPHS = "child_graphs"; //$NON-NLS-1$

	private TSEGraphManager graphManager;

	/**
	 * Start programs for forward expansion keyed by database id; used only when the direction
	 * includes forward.
	 */
	private Map<Integer, EZSourceProgramIDSg> forwardPrgsInfo;

	/**
	 * Start programs for backward expansion keyed by database id; used only when the direction
	 * includes backward.
	 */
	private Map<Integer, EZSourceProgramIDSg> backPrgsInfo;

	/**
	 * Drawing nodes grouped by layout level; a non-empty entry at the jobs level marks a job call
	 * graph.
	 */
	private Map<LevelObject, List<TSENode>> tsNodeLevels;

	/**
	 * Drawing nodes keyed by graph node id, shared with every builder so drawn nodes can be found
	 * from graph nodes.
	 */
	private Map<Integer, TSENode> tsNodes;

	/**
	 * Keys have the form "dbid|name", the same form run and refreshPathsettings build.
	 */
	private Map<String, TextSelectionInFile> paths;

	/**
	 * Resource nodes grouped by resource type id; key 14 holds transactions, and its presence
	 * makes run build a transaction graph.
	 */
	private Map<Integer, List<GraphNode>> callgraphResources;

	/**
	 * Maps a program database id to the transaction nodes that run links to that program.
	 */
	private Map<Integer, List<GraphNode>> transactionMapping;

	private Direction cgDirection;

	/**
	 * Depth limit passed to the builders; null means no limit, and a transaction graph uses up one
	 * step of it.
	 */
	private Integer cgLimitation;

	/**
	 * Only stores its arguments; the other fields must be filled through the setters before run.
	 */
	public CallCobolCallGraph(TSEGraphManager graphManager, Map<Integer, EZSourceProgramIDSg> backPrgInfo,
			Map<Integer, EZSourceProgramIDSg> forwardPrgInfo, Direction direction, Integer cgLimitation) {
		this.graphManager = graphManager;
		this.backPrgsInfo = backPrgInfo;
		this.forwardPrgsInfo = forwardPrgInfo;
		this.cgDirection = direction;
		this.cgLimitation = cgLimitation;
	}

	@Override
	public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
		// Returns early only when both program maps are null or empty and no resources were set;
		// with resources alone the transaction part still runs.
		if (backPrgsInfo == null || backPrgsInfo.isEmpty()) {
			if (forwardPrgsInfo == null || forwardPrgsInfo.isEmpty()) {
				if (callgraphResources == null) {
					// no starting nodes to process
					return;
				}
			}
		}

		Map<String, GraphNode> prgGraphNodes = new HashMap<String, GraphNode>();
		// Splits the work into 200 units; the first build takes 100 and each cross-project build
		// asks for another 100 of whatever remains.
		final SubMonitor monitor = SubMonitor.convert(pmonitor, 200);
		// Passed to every builder; once the monitor is canceled the next check throws
		// OperationCanceledException, which ends the whole build.
		Runnable stopCode = new Runnable() {

			@Override
			public void run() {
				if (monitor.isCanceled()) {
					throw new OperationCanceledException("Operation was canceled"); //$NON-NLS-1$
				}
			}
		};
		EZSourceProjectIDSg prjIdSg = (EZSourceProjectIDSg) graphManager.getAttributeValue(MAINFRAME_PROJECT_ID_SG);
		CallGraphBuilder builder = new CallGraphBuilder(stopCode, //
				prjIdSg, R2DSUtils.isR2DSCallgraph(graphManager));
		Map<Integer, String> prg = new HashMap<Integer, String>();

		TSEGraph graph = (TSEGraph) graphManager.getMainDisplayGraph();
		TSEdgeBuilder edgeBuilder = graphManager.getEdgeBuilder();
		// The jobs level is read only when the level map has entries; a non-empty jobs level makes
		// this a job call graph, which is then built without resources.
		List<TSENode> firstLevel = tsNodeLevels.size() > 0 ? tsNodeLevels.get(CallGraphModel.jobsLevel) : null;
		boolean isJobCg = firstLevel != null && firstLevel.size() > 0;

		// job call graphs are built without resources
		Map<Integer, List<GraphNode>> resources = isJobCg ? null :

			callgraphResources != null ? //
					callgraphResources //
					: new HashMap<Integer, List<GraphNode>>();//

		// Transaction nodes drive an extra first level and change the level given to start
		// programs.
		final boolean isTransactionCg = callgraphResources != null && callgraphResources.containsKey(14);
		// Any of these resource keys marks a screen graph; its only effect here is that start
		// nodes are not flagged as callgraph input.
		final boolean isScreenCg = callgraphResources != null &&
				(callgraphResources.containsKey(95)
						|| callgraphResources.containsKey(6) ||
				callgraphResources.containsKey(61) ||
				callgraphResources.containsKey(69));
		// The direction decides which of the two program maps feeds the builder.
		final boolean isBackward = Direction.doBackward(cgDirection);
		L.debug("callgraph is backward: {}", isBackward); //$NON-NLS-1$
		final boolean isForward = Direction.doForward(cgDirection);
		L.debug("callgraph is forward: {}", isForward); //$NON-NLS-1$
		final boolean isR2ds = R2DSUtils.isR2DSCallgraph(graphManager);
		L.debug("callgraph is r2ds: {}", isR2ds); //$NON-NLS-1$

		@SuppressWarnings("unchecked")
		Map<String, TSENode> prjTSMap = (Map<String, TSENode>) graphManager.getAttributeValue("Projects_TS_map"); //$NON-NLS-1$
		// In an R2DS graph the transactions go into the current project's child graph, which is
		// expanded.
		if (isTransactionCg) {
			/*
			 * create first level for transactions list that is a set of tsnode from the first level
			 * of graph - they need to be linked to the resource nodes
			 */
			TSEGraph gr = isR2ds ? getPrjChildGraph(graphManager, graph, prjTSMap, prjIdSg, true) : graph;
			for (GraphNode trGraphNode : callgraphResources.get(14/* Id_TRANSACTIONS */)) {
				// Each transaction becomes a link with no program (null) placed on the transaction
				// level.
				ResourceLink rl = new ResourceLink(trGraphNode, -2, new String[0]);
				builder.createResourceLinkToProgram(rl, null, CallGraphModel.transactionLevel.getLevel(), tsNodeLevels, tsNodes, graphManager, gr);
			}

			// The transaction level uses up one step of the depth limit: a limit of 3 leaves 2 for
			// program expansion, and a limit of 0 stops after the transactions are drawn.
			if (cgLimitation != null) {
				if (cgLimitation == 0) {
					return;
				}
				cgLimitation--;
			}
		}

		/**
		 * create starting points
		 */
		Map<String, String> forward = null;
		Map<String, String> backward = null;
		// Builds database id string to type id string maps for the builder, while prg collects id
		// to name for both directions; a program in both maps keeps the name written last.
		if (isBackward && backPrgsInfo != null && !backPrgsInfo.isEmpty()) {
			backward = new HashMap<String, String>();
			for (Integer dbid : backPrgsInfo.keySet()) {
				EZSourceProgramIDSg prgInfo = backPrgsInfo.get(dbid);
				backward.put(dbid.toString(), String.valueOf(prgInfo.getTypeId()));
				String name = prgInfo.getProgramName();
				prg.put(dbid, name);
			}
		}
		if (isForward && forwardPrgsInfo != null && !forwardPrgsInfo.isEmpty()) {
			forward = new HashMap<String, String>();
			for (Integer dbid : forwardPrgsInfo.keySet()) {
				EZSourceProgramIDSg prgInfo = forwardPrgsInfo.get(dbid);
				forward.put(dbid.toString(), String.valueOf(prgInfo.getTypeId()));
				String name = prgInfo.getProgramName();
				prg.put(dbid, name);
			}
		}
		// Fills prgGraphNodes with every program node it builds, which later seeds the R2DS
		// search, and returns the start nodes.
		List<GraphNode> prgStartNodes =
				builder.buildGraph(
						forward,
						backward,
						prg,
						prgGraphNodes,
						resources,
						cgLimitation,
						monitor.newChild(100));
		// First pass: sets ancestor properties, level and file path on each start node before any
		// of them is drawn.
		for (GraphNode start : prgStartNodes) {
			String name = start.getName();
			Integer dbid = start.getDbId();
			// Same key form as paths, so database id 42 and name "PAY01" give "42|PAY01".
			String pathKey = dbid + "|" + name; //$NON-NLS-1$
			// get the program id sg of the start node
			EZSourceProgramIDSg prgInfo = null;
			// The backward map is checked first, and only when the graph goes backward; the
			// forward map is the fallback.
			if (isBackward && backPrgsInfo != null) {
				prgInfo = backPrgsInfo.get(dbid);
			}
			if (prgInfo == null && forwardPrgsInfo != null) {
				prgInfo = forwardPrgsInfo.get(dbid);
			}
			if (prgInfo != null) {
				String ancestorName = prgInfo.getAncestorName();
				start.addProperty("ANCESTOR_NAME", ancestorName); //$NON-NLS-1$
				start.addProperty("ANCESTOR_PRG_ID", prgInfo.getAncestorId()); //$NON-NLS-1$
				// Programs go on the program level in a job graph and on level 0 otherwise; in a
				// transaction graph, programs with mapped transactions sit two levels after the
				// transaction level and all others two levels before it.
				int level = isJobCg ? CallGraphModel.pgmLevel.getLevel() : 0;
				if (isTransactionCg) {
					if (transactionMapping != null && transactionMapping.containsKey(dbid)) {
						level = CallGraphModel.transactionLevel.getLevel() + 2;
					} else {
						level = CallGraphModel.transactionLevel.getLevel() - 2;
					}
				}
				start.addProperty("level", level); //$NON-NLS-1$
				if (paths.containsKey(pathKey)) {
					TextSelectionInFile sel = paths.get(pathKey);
					if (sel != null) {
						start.setPath(sel.getFileName());
					}
				}
			} else {
				// A start node without program info gets no ancestor, level or path properties.
				L.warn("program id sg not found for {}", dbid); //$NON-NLS-1$
			}
		}
		// Second pass: draws each start tree and links its transactions and jobs.
		for (GraphNode start : prgStartNodes) {
			String name = start.getName();
			Integer dbid = start.getDbId();
			// True only for plain program graphs, not transaction, job or screen graphs.
			start.addProperty("node is input for callgraph", //$NON-NLS-1$
					!isTransactionCg && !isJobCg && !isScreenCg);
			int level = (Integer) start.getProperty("level"); //$NON-NLS-1$
			// In an R2DS graph the tree goes into the current project's child graph and uses that
			// graph's own level map.
			TSEGraph gr = isR2ds ?
					getPrjChildGraph(graphManager, graph, prjTSMap, prjIdSg, true) :
					graph;
			@SuppressWarnings("unchecked")
			Map<LevelObject, List<TSENode>> tsNodeLevelsCurrent = isR2ds ? //
					(Map<LevelObject, List<TSENode>>) gr.getAttributeValue(TS_LEVEL_MAP) : tsNodeLevels;
			builder.createTreeGraph(graphManager, gr, start, level, tsNodeLevelsCurrent, tsNodes);

			// Mapped transactions are recorded on the start node and drawn on the transaction
			// level, linked to it.
			if (transactionMapping != null && transactionMapping.containsKey(dbid)) {
				List<GraphNode> trGraphNodes = transactionMapping.get(dbid);
				LevelObject transactionsLevel = CallGraphModel.transactionLevel;
				for (GraphNode trGraphNode : trGraphNodes) {
					ResourceLink rl = new ResourceLink(trGraphNode, -2, new String[0]);
					start.addResourceLink(rl);
					builder.createResourceLinkToProgram(rl, start, transactionsLevel.getLevel(),
							tsNodeLevelsCurrent, tsNodes, graphManager, gr);
				}
			}
			// Must come after createTreeGraph, because it looks up the start node's drawn node in
			// tsNodes.
			TSENode prgStartNode = refreshPathsettings(start);

			if (isJobCg) {
				// link JCL - program - this has sense only for JCL callgraph
				linkJCLPrg(edgeBuilder, firstLevel, name, prgStartNode);
			}
		}

		/**
		 * call graph build for r2ds links
		 */
		Map<String, CallGraphBuilder> buildersMap = null;
		// Cross-project expansion: each round reads the R2DS connections of newly found program
		// nodes, groups the programs they reach by project, builds those projects and feeds new
		// nodes to the next round.
		if (isR2ds) {
			Map<String, EZSourceProjectIDSg> prjSgMap = computeAllPrj();
			List<GraphNode> toProcessNodes = new ArrayList<>();
			buildersMap = new HashMap<>();
			// Seeds with every program node the first build made, not only the start nodes.
			toProcessNodes.addAll(prgGraphNodes.values());
			// keep all the nodes that should be linked with other r2ds elements
			Set<GraphNode> r2dsLinks = new HashSet<>();
			// Per project: programs, program graph nodes and resources; the current project's
			// entry shares the first pass's maps, so later builds in it reuse those nodes.
			Map<String, Triplet<Map<Integer, String>, Map<String, GraphNode>, Map<Integer, List<GraphNode>>>> graphNodesMap =
					new HashMap<String, Triplet<Map<Integer, String>, Map<String, GraphNode>, Map<Integer, List<GraphNode>>>>();
			graphNodesMap.put(prjIdSg.getProjectName(), new Triplet<>(prg, prgGraphNodes, resources));
			Set<GraphNode> allPrgNodes = new HashSet<>();
			// allPrgNodes keeps nodes from being processed twice, so the loop ends after a round
			// that finds no unseen program node.
			while (!toProcessNodes.isEmpty()) {
				L.debug("proccess nodes using r2ds information: {}", toProcessNodes); //$NON-NLS-1$
				// find programs from mq information
				Map<String, Triplet<Map<Integer, String>, Map<String, String>, Map<String, String>>> prgsByPrj =
						new HashMap<String, Triplet<Map<Integer, String>, Map<String, String>, Map<String, String>>>();
				List<GraphNode> nextToProcessNodes = new ArrayList<>();
				allPrgNodes.addAll(toProcessNodes);
				// Queue and program links add programs to prgsByPrj; computeProgramsIds runs
				// before preparePrograms, which reads getPrograms from the same connections.
				prepareMQ(toProcessNodes, r2dsLinks, prgsByPrj);
				// transaction to program links
				Map<String, Set<String>> allTRNames = prepareTransactions(toProcessNodes, r2dsLinks);

				// aux queries for computing program ids
				computeProgramsIds(toProcessNodes);

				// find programs from program link information
				preparePrograms(toProcessNodes, r2dsLinks, prgsByPrj);

				// now search the transactions
				Map<String, List<Pair<String, Integer>>> mappedInfo = prepareMappedInfo(allTRNames, prgsByPrj);

				// One builder per project is kept in buildersMap and reused across rounds.
				for (String prjName : prgsByPrj.keySet()) {
					CallGraphBuilder cbuilder = getOrCreateCgBuilder(prjName, buildersMap, prjSgMap, stopCode);
					Triplet<Map<Integer, String>, Map<String, String>, Map<String, String>> triplet
							= prgsByPrj.get(prjName);
					Map<String, String> currentForward = triplet.getSecond();
					Map<String, String> currentBackward = triplet.getThird();
					Map<Integer, String> currentPrograms = triplet.getFirst();
					Map<String, GraphNode> currentPrgGraphNodes = null;
					Map<Integer, List<GraphNode>> currentResources = null;
					// Reusing the entry lets a project's nodes and resources build up across
					// rounds instead of being rebuilt.
					if (graphNodesMap.containsKey(prjName)) {
						Triplet<Map<Integer, String>, Map<String, GraphNode>, Map<Integer, List<GraphNode>>> info =
								graphNodesMap.get(prjName);
						currentPrgGraphNodes = info.getSecond();
						currentResources = info.getThird();
					} else {
						currentPrgGraphNodes = new HashMap<String, GraphNode>();
						currentResources = new HashMap<Integer, List<GraphNode>>();
						graphNodesMap.put(prjName, new Triplet<>(currentPrograms, currentPrgGraphNodes,
								currentResources));
					}

					Set<String> trNames = allTRNames.get(prjName);
					// Transaction nodes are found or added in the project's resources under key 14
					// before the build, so the builder and the links below use the same nodes.
					Map<String, GraphNode> trGNodes = getOrCreateTrGNodes(trNames, currentResources);

					L.debug("prj: {}; currentForward = {}", prjName, currentPrograms); //$NON-NLS-1$
					Collection<String> inputPrgNames = currentPrograms.values();
					List<GraphNode> currentStarts = cbuilder.buildGraph(
							currentForward, currentBackward, currentPrograms, currentPrgGraphNodes, //
							currentResources, cgLimitation, monitor.newChild(100));
					// Program nodes not seen yet become the next round's input.
					for (GraphNode g : currentPrgGraphNodes.values()) {
						if (!allPrgNodes.contains(g)) {
							nextToProcessNodes.add(g);
						}
					}

					// Other projects' child graphs are created collapsed (false).
					TSEGraph childGraph = getPrjChildGraph(graphManager, graph, prjTSMap, prjSgMap.get(prjName),
							false);
					@SuppressWarnings("unchecked")
					Map<LevelObject, List<TSENode>> tsNodeLevelsCurrent = (Map<LevelObject, List<TSENode>>)
							childGraph.getAttributeValue(TS_LEVEL_MAP);

					// Looks up file paths for the programs named in this project; rows are matched
					// to start nodes by name below.
					String[][] prgPaths = Utils.runProc(EZREP_PROCEDURE_PRG_PATH,
							inputPrgNames, EZSourceDataType.String, prjName);
					for (GraphNode start : currentStarts) {

						// Start nodes of other projects are always drawn from level 0.
						int level = 0;
						if (prgPaths != null) {
							for (String[] prgPath : prgPaths) {
								String prgName = prgPath[0];
								if (start.getName().equals(prgName)) {
									String prgTypeId = prgPath[1];
									String prgid = prgPath[2];

									// The selection takes its file name from column 7 and its type
									// from column 1, with positions from columns 3, 5, 4 and 6 in
									// that order.
									TextSelectionInFile sel = new TextSelectionInFile(prgPath[7],
											prgPath[1],
											new String[] { prgPath[3], prgPath[5], prgPath[4], prgPath[6] });

									CallGraphBuilder.addProgramProperties(start, prgTypeId, null, prgid,
											prgPath[7], null, sel);
									break;
								}
							}
						}
						cbuilder.createTreeGraph(graphManager, childGraph, start, level, tsNodeLevelsCurrent, tsNodes);

						// link the transactions
						Integer dbid = start.getDbId();
						// Pairs with no program id link the transaction alone at level 1; others
						// link it only to the start node whose database id matches.
						List<Pair<String, Integer>> mapped = mappedInfo.get(prjName);
						if (mapped != null) {
							for (Pair<String, Integer> p : mapped) {
								GraphNode trGraphNode = trGNodes.get(p.getFirst());
								ResourceLink rl = new ResourceLink(trGraphNode, -2,
										new String[0]);
								if (p.getSecond() == null) {
									cbuilder.createResourceLinkToProgram(rl, null, 1, tsNodeLevelsCurrent, tsNodes,
											graphManager, childGraph);
								} else {
									if (dbid.intValue() == p.getSecond().intValue()) {

										start.addResourceLink(rl);
										cbuilder.createResourceLinkToProgram(rl, start, 1, tsNodeLevelsCurrent,
												tsNodes, graphManager, childGraph);
									}
								}
							}
						}
					}
				}

				// Moves the newly found nodes into the work list for the next round.
				toProcessNodes.clear();
				toProcessNodes.addAll(nextToProcessNodes);
				nextToProcessNodes.clear();
			}

			// Edges are drawn after all rounds, so every target node is already in tsNodes.
			drawR2DSEdges(r2dsLinks, graphNodesMap);
		}

		// Uses up any work left unclaimed so the caller's monitor reaches its end.
		monitor.setWorkRemaining(0); // mark that this monitor is done
	}

	/**
	 * Returns transaction nodes by name for the given names; existing nodes under key 14 are
	 * reused by name, and missing ones are created with resource type 14 and the transaction level
	 * and added there; null names give an empty map and leave resources unchanged.
	 */
	private Map<String, GraphNode> getOrCreateTrGNodes(Set<String> trNames, Map<Integer, List<GraphNode>> currentResources) {
		Map<String, GraphNode> trGNodes = new HashMap<>();
		if (trNames != null) {
			List<GraphNode> trGN = currentResources.get(14);
			if (trGN == null) {
				trGN = new ArrayList<>();
				currentResources.put(14, trGN);
			}
			for (String tr : trNames) {
				GraphNode resNode = null;
				// Linear search by name within the project's transaction list.
				for (GraphNode gn : trGN) {
					if (tr.equals(gn.getName())) {
						resNode = gn;
						break;
					}
				}
				if (resNode == null) {
					resNode = new GraphNode(tr);
					trGN.add(resNode);
					resNode.addProperty("resourceType", 14); //$NON-NLS-1$
					resNode.addProperty("level", CallGraphModel.transactionLevel); //$NON-NLS-1$
				}
				trGNodes.put(resNode.getName(), resNode);
			}
			return trGNodes;
		} else {
			return trGNodes;
		}
	}

	/**
	 * Maps each project name in the "projects" attribute to a new project id segment, skipping
	 * Eclipse projects.
	 */
	private Map<String, EZSourceProjectIDSg> computeAllPrj() {
		@SuppressWarnings("unchecked")
		List<ProjectInfo> prjList = (List<ProjectInfo>) graphManager
				.getAttributeValue("projects"); //$NON-NLS-1$

		// get projects and projects name
		Map<String, EZSourceProjectIDSg> prjSgMap = new HashMap<String, EZSourceProjectIDSg>();
		for (ProjectInfo pi : prjList) {
			if (!pi.isEclipse()) {
				prjSgMap.put(pi.getName(), new EZSourceProjectIDSg(pi));
			}
		}
		return prjSgMap;
	}

	private void drawR2DSEdges(Set<GraphNode> r2dsLinks, //
			Map<String, //
					Triplet<Map<Integer, String>, Map<String, GraphNode>, Map<Integer, List<GraphNode>>>> graphNodesMap) {
		// Each node with cross-project links gets edges to the programs, transactions and queues
		// named in its connection.
		for (GraphNode n : r2dsLinks) {
			TSENode nTS = tsNodes.get(n.getId());
			R2dsConnections r2ds = (R2dsConnections) n.getProperty("R2dsConnection"); //$NON-NLS-1$
			// draw linkage to programs
			drawEdgeToPrg(n, nTS, r2ds, graphNodesMap);

			// draw linkage to transactions
			drawEdgeToTrans(n, nTS, r2ds, graphNodesMap);

			// draw linkage to mq
			drawEdgeToQueue(n, nTS, r2ds, graphNodesMap);
		}
		// Runs once after all edges exist so it sees the whole graph.
		GraphAnalysisJob.createMetaEdges(graphManager);
	}

	private void drawEdgeToQueue(GraphNode sourceGN, //
			TSENode sourceTS, //
			R2dsConnections r2ds, //
			Map<String, //
					Triplet<Map<Integer, String>, Map<String, GraphNode>, Map<Integer, List<GraphNode>>>> graphNodesMap) {
		// Projects that have no entry in graphNodesMap or no queue nodes under key 81 are skipped;
		// queues are matched to nodes by name.
		Map<String, Set<String>> mq = r2ds.getQueueNames();
		if (mq != null) {
			for (String prjName : mq.keySet()) {
				Triplet<Map<Integer, String>, Map<String, GraphNode>, Map<Integer, List<GraphNode>>> info =
						graphNodesMap.get(prjName);
				if (info == null) {
					continue;
				}
				Map<Integer, List<GraphNode>> resGNNodes = info.getThird();
				List<GraphNode> mqGNNodes = resGNNodes.get(81/* CallGraphModel.QUEUES_ID */);
				if (mqGNNodes == null) {
					L.debug("the searched queue is not used in project {}", prjName); //$NON-NLS-1$
					continue;
				}
				Set<String> mqNames = mq.get(prjName);
				L.debug("the searched queues in project {}: {}", prjName, mqNames); //$NON-NLS-1$
				for (GraphNode mn : mqGNNodes) {
					if (mqNames.contains(mn.getName())) {
						TSENode mnTS = tsNodes.get(mn.getId());
						createR2DSEdge(sourceGN, sourceTS, mn, mnTS);
					}
				}
			}
		}
	}

	private void drawEdgeToTrans(GraphNode sourceGN, TSENode sourceTS, R2dsConnections r2ds, //
			Map<String, //
					Triplet<Map<Integer, String>, Map<String, GraphNode>, Map<Integer, List<GraphNode>>>> graphNodesMap) {
		// Works like drawEdgeToQueue, matching transaction names against the project's nodes under
		// key 14.
		Map<String, Set<String>> trans = r2ds.getTransactionNames();
		if (trans != null) {
			for (String prjName : trans.keySet()) {
				Triplet<Map<Integer, String>, Map<String, GraphNode>, Map<Integer, List<GraphNode>>> info =
						graphNodesMap.get(prjName);
				if (info == null) {
					continue;
				}
				Map<Integer, List<GraphNode>> resGNNodes = info.getThird();
				Set<String> transNames = trans.get(prjName);
				L.debug("the searched transactions in project {}: {}", prjName, transNames); //$NON-NLS-1$
				List<GraphNode> transGNNodes = resGNNodes.get(
						14);/* CallGraphModel.TRANSACTION_ID */
				if (transGNNodes == null) {
					L.debug("there isn't any transaction node in project {}", prjName); //$NON-NLS-1$
					continue;
				}
				for (GraphNode tn : transGNNodes) {
					if (transNames.contains(tn.getName())) {
						TSENode tnTS = tsNodes.get(tn.getId());
						createR2DSEdge(sourceGN, sourceTS, tn, tnTS);
					}
				}
			}
		}
	}

	private void createR2DSEdge(GraphNode sourceGN, TSENode sourceTS, GraphNode tnGN, TSENode tnTS) {
		// A null edge from addEdge draws nothing.
		TSEEdge e = (TSEEdge) graphManager.addEdge(sourceTS, tnTS);
		if (e != null) {
			e.setAttribute("Color", TSEColor.magenta); //$NON-NLS-1$
			// atm we have only one type of edge
			@SuppressWarnings("unchecked")
			Set<TextSelectionInFile> stmts = (Set<TextSelectionInFile>) sourceGN
					.getProperty("R2DS_STMT_TYPE".concat(tnGN.getName())); //$NON-NLS-1$
			if (stmts != null) {
				Utils.setFileAttribute(e, stmts);
			}
		}
	}

	private void drawEdgeToPrg(GraphNode sourceGN, TSENode sourceTS, R2dsConnections r2ds, //
			Map<String, //
					Triplet<Map<Integer, String>, Map<String, GraphNode>, Map<Integer, List<GraphNode>>>> graphNodesMap) {
		// Target programs are found by their id string in the project's program graph-node map
		// filled by buildGraph.
		Map<String, Map<String, Pair<String, String>>> prgs = r2ds.getPrograms();
		if (prgs != null) {
			for (String prjName : prgs.keySet()) {
				Triplet<Map<Integer, String>, Map<String, GraphNode>, Map<Integer, List<GraphNode>>> info =
						graphNodesMap.get(prjName);
				Map<String, GraphNode> gnNodes = info.getSecond();
				Map<String, Pair<String, String>> map = prgs.get(prjName);
				for (String id : map.keySet()) {
					GraphNode pn = gnNodes.get(id);
					TSENode pnTS = tsNodes.get(pn.getId());
					createR2DSEdge(sourceGN, sourceTS, pn, pnTS);
				}
			}
		}
	}

	private void prepareMQ(List<GraphNode> toProcessNodes,
			Set<GraphNode> r2dsLinks,
			Map<String, Triplet<Map<Integer, String>, Map<String, String>, Map<String, String>>> prgsByPrj) {
		// Merges the queue name pairs of all nodes per project so one search runs per project;
		// each node with any queue link is recorded in r2dsLinks.
		Map<String, Set<Pair<String, String>>> allMQNames = new HashMap<String, Set<Pair<String, String>>>();
		for (GraphNode pgn : toProcessNodes) {
			R2dsConnections r2ds = (R2dsConnections) pgn.getProperty("R2dsConnection"); //$NON-NLS-1$
			if (r2ds != null) {
				Map<String, Set<Pair<String, String>>> mqs = r2ds.getMqNames();
				if (!mqs.isEmpty()) {
					for (String prjName : mqs.keySet()) {
						Set<Pair<String, String>> mqPerPrj = allMQNames.get(prjName);
						if (mqPerPrj == null) {
							mqPerPrj = new HashSet<Pair<String, String>>();
							allMQNames.put(prjName, mqPerPrj);
						}
						mqPerPrj.addAll(mqs.get(prjName));
						r2dsLinks.add(pgn);
					}
				}
			}
		}
		for (String prjName : allMQNames.keySet()) {
			Set<Pair<String, String>> mq = allMQNames.get(prjName);
			String[][] ret = Utils.searchAfterMQRelatedPrograms(prjName, mq);

			if (ret == null) {
				L.debug("no mq results for inputs: {} in project: {}", allMQNames, prjName); //$NON-NLS-1$
				continue;
			}
			Triplet<Map<Integer, String>, Map<String, String>, Map<String, String>> triplet =
					getOrCreatePrgsInfoByPrj(prjName, prgsByPrj);
			Map<String, String> forwMap = null;
			Map<String, String> backMap = null;
			Map<Integer, String> pMap = null;
			// Row columns read: 0 program name, 1 program id, 2 the value stored for the id, 3
			// queue name, 4 manager name; programs reached through queues go into both the forward
			// and backward maps.
			for (String[] result : ret) {
				String mqName = result[3];
				String managerName = result[4];
				String programName = result[0];
				L.debug("prjName:{} mq {} ({}) is related with program {}", //$NON-NLS-1$
						prjName, mqName, managerName, programName);
				Integer programId = Integer.valueOf(result[1]);
				forwMap = triplet.getSecond();
				pMap = triplet.getFirst();
				backMap = triplet.getThird();
				forwMap.put(result[1], result[2]);
				pMap.put(programId, programName);
				backMap.put(result[1], result[2]);
			}
		}

	}

	private Map<String, List<Pair<String, Integer>>> prepareMappedInfo(//
			Map<String, Set<String>> allTRNames,
			Map<String, Triplet<Map<Integer, String>, Map<String, String>, Map<String, String>>> prgsByPrj) {
		// Returns, per project, pairs of transaction name and mapped program id, with a null id
		// when the program is not mapped; a project whose search returns null keeps an empty list.
		Map<String, List<Pair<String, Integer>>> mappedInfo =
				new HashMap<String, List<Pair<String, Integer>>>();
		if (!allTRNames.isEmpty()) {
			for (String prjName : allTRNames.keySet()) {
				List<Pair<String, Integer>> mapped = mappedInfo.get(prjName);
				if (mapped == null) {
					mapped = new ArrayList<Pair<String, Integer>>();
					mappedInfo.put(prjName, mapped);
				}
				Set<String> mappedTrans = new HashSet<String>();
				Set<String> transactions = allTRNames.get(prjName);
				try {
					String[][] ret = Utils.searchAfterMappedProgram(prjName, transactions);
					if (ret == null) {
						L.debug("no results for inputs: {} in project: {}", transactions, prjName); //$NON-NLS-1$
						continue;
					}
					Triplet<Map<Integer, String>, Map<String, String>, Map<String, String>> triplet
							= getOrCreatePrgsInfoByPrj(prjName, prgsByPrj);
					Map<String, String> fMap = null;
					Map<Integer, String> pMap = null;
					// Columns read: 0 transaction name, 2 program id, 3 program name, 4 the value
					// stored for the id, 7 the mapped flag.
					for (String[] result : ret) {
						String resourceName = result[0];
						String programName = result[3];
						Integer programId = Integer.valueOf(result[2]);
						Integer stepNo = Integer.valueOf(result[4]);
						String tranId = result[5];
						int isProgramMapped = Integer.parseInt(result[7]);
						Integer stepId = Integer.valueOf(result[6]);

						fMap = triplet.getSecond();
						pMap = triplet.getFirst();
						// Flag 0 adds the program to the forward map only and pairs the
						// transaction with it; any other value pairs the transaction with null.
						if (isProgramMapped == 0) {
							fMap.put(result[2], result[4]);
							pMap.put(programId, programName);
							mapped.add(new Pair<>(resourceName, programId));
							mappedTrans.add(resourceName);
						} else {
							mapped.add(new Pair<>(resourceName, null));
						}
					}
				} catch (InterruptedException e) {
					// Restores the thread's interrupt flag and goes on to the next project.
					L.error("unexpected interrupt", e); //$NON-NLS-1$
					Thread.currentThread().interrupt();
				} catch (ExecutionException e) {
					L.error("while getting mapped programs for transaction list", e); //$NON-NLS-1$
				}
			}
			return mappedInfo;
		} else {
			return mappedInfo;
		}

	}

	/**
	 * get program name and ids
	 * 
	 * @param toProcessNodes
	 */
	private void computeProgramsIds(List<GraphNode> toProcessNodes) {
		// Groups connections by project and program name, since several connections can name the
		// same program; one query per project then completes every connection that named each
		// returned program.
		Map<String, Map<String, List<R2dsConnections>>> prgInfo = new HashMap<>();
		for (GraphNode pgn : toProcessNodes) {
			R2dsConnections r2ds = (R2dsConnections) pgn.getProperty("R2dsConnection"); //$NON-NLS-1$
			if (r2ds != null) {
				Map<String, Set<String>> pNames = r2ds.getPrgNames();
				for (String prjName : pNames.keySet()) {
					Map<String, List<R2dsConnections>> mapPerPrj = prgInfo.get(prjName);
					if (mapPerPrj == null) {
						mapPerPrj = new HashMap<>();
						prgInfo.put(prjName, mapPerPrj);
					}
					for (String prg : pNames.get(prjName)) {
						List<R2dsConnections> conn = mapPerPrj.get(prg);
						if (conn == null) {
							conn = new ArrayList<R2dsConnections>();
							mapPerPrj.put(prg, conn);
						}
						conn.add(r2ds);
					}
				}
			}
		}
		if (!prgInfo.isEmpty()) {
			for (String prjName : prgInfo.keySet()) {
				Map<String, List<R2dsConnections>> mapPerPrj = prgInfo.get(prjName);
				String[][] prgPaths = Utils.runSQLQuery(EZSOURCE_PROGRAM_IDS_SELECTIVE_QUERY,
						mapPerPrj.keySet(), EZSourceDataType.String, prjName, null);
				if (prgPaths == null) {
					continue;
				}
				for (String[] prgPath : prgPaths) {
					String prgName = prgPath[0];
					String prgTypeId = prgPath[1];
					String prgid = prgPath[2];
					List<R2dsConnections> conn = mapPerPrj.get(prgName);
					for (R2dsConnections r2ds : conn) {
						r2ds.completeProgramInfo(prjName, prgid, prgName, prgTypeId);
					}
				}
			}
		}
	}

	private void preparePrograms(List<GraphNode> toProcessNodes, Set<GraphNode> r2dsLinks,
			Map<String, Triplet<Map<Integer, String>, Map<String, String>, Map<String, String>>> prgsByPrj) {
		// The connection's own program node goes into r2dsLinks; each linked program is added to
		// the forward map only, with id to value from the pair's second part and id to name from
		// its first.
		for (GraphNode pgn : toProcessNodes) {
			R2dsConnections r2ds = (R2dsConnections) pgn.getProperty("R2dsConnection"); //$NON-NLS-1$
			if (r2ds != null) {
				Map<String, Map<String, Pair<String, String>>> prgs = r2ds.getPrograms();
				if (prgs != null) {
					GraphNode sourceGraphNode = r2ds.getPrgGraphNode();
					r2dsLinks.add(sourceGraphNode);
					for (String prjName : prgs.keySet()) {
						Triplet<Map<Integer, String>, Map<String, String>, Map<String, String>> triplet =
								getOrCreatePrgsInfoByPrj(prjName, prgsByPrj);
						Map<String, String> fMap = triplet.getSecond();
						Map<Integer, String> pMap = triplet.getFirst();
						for (String id : prgs.get(prjName).keySet()) {
							Pair<String, String> prgInfo = prgs.get(prjName).get(id);
							fMap.put(id, prgInfo.getSecond());
							String prgName = prgInfo.getFirst();
							pMap.put(Integer.valueOf(id), prgName);
						}
					}
				}
			}
		}

	}

	private Map<String, Set<String>> prepareTransactions(
			List<GraphNode> toProcessNodes,
			Set<GraphNode> r2dsLinks) {
		// collect all transaction and query for all of them at the same time
		Map<String, Set<String>> allTRNames = new HashMap<>();
		for (GraphNode pgn : toProcessNodes) {
			R2dsConnections r2ds = (R2dsConnections) pgn.getProperty("R2dsConnection"); //$NON-NLS-1$
			if (r2ds != null) {
				Map<String, Set<String>> trNames = r2ds.getTransactionNames();
				if (!trNames.isEmpty()) {
					for (String prjName : trNames.keySet()) {
						Set<String> transactions = allTRNames.get(prjName);
						if (transactions == null) {
							transactions = new HashSet<>();
							allTRNames.put(prjName, transactions);
						}
						transactions.addAll(trNames.get(prjName));
						r2dsLinks.add(pgn);
					}
				}
			}
		}
		L.debug("transactions grouped by projects {}", allTRNames); //$NON-NLS-1$
		return allTRNames;
	}

	/**
	 * create or reuse triplet used for building graph nodes from mq programs queries and programs to programs links
	 * 
	 * @param prjName
	 * @param prgsByPrj
	 * @return
	 */
	private Triplet<Map<Integer, String>, Map<String, String>, Map<String, String>> getOrCreatePrgsInfoByPrj(String prjName, Map<String, Triplet<Map<Integer, String>, Map<String, String>, Map<String, String>>> prgsByPrj) {
		// The maps are ordered programs, forward, backward, the order run passes them to
		// buildGraph.
		Triplet<Map<Integer, String>, Map<String, String>, Map<String, String>> triplet =
				prgsByPrj.get(prjName);
		if (triplet == null) {
			Map<String, String> forwMap = new HashMap<String, String>();
			Map<String, String> backMap = new HashMap<String, String>();
			Map<Integer, String> pMap = new HashMap<Integer, String>();
			triplet = new Triplet<>(pMap, forwMap, backMap);
			prgsByPrj.put(prjName, triplet);
		}
		return triplet;
	}

	private CallGraphBuilder getOrCreateCgBuilder(String prjName, //
			Map<String, CallGraphBuilder> buildersMap, //
			Map<String, EZSourceProjectIDSg> prjSgMap, //
			Runnable stopCode) {
		// One builder per project, built with that project's id segment and the same stop check as
		// the first builder.
		EZSourceProjectIDSg currentPrjIdSg = prjSgMap.get(prjName);
		CallGraphBuilder cbuilder = buildersMap.get(prjName);
		if (cbuilder == null) {
			cbuilder = new CallGraphBuilder(stopCode, //
					currentPrjIdSg, R2DSUtils.isR2DSCallgraph(graphManager));
			buildersMap.put(prjName, cbuilder);
		}
		return cbuilder;
	}

	/**
	 * get the child graph for a project - if missing it creates it
	 */
	public static TSEGraph getPrjChildGraph(TSEGraphManager graphManager, TSEGraph graph,
			Map<String, TSENode> prjTSMap, EZSourceProjectIDSg prjSg, boolean expandTSNode) {
		// A missing project node is created in the main graph with an SVG image and a new child
		// graph that has its own level map; it is registered in the main graph's child graph set
		// and in prjTSMap so later calls reuse it. expandTSNode applies only when the node is
		// created here.
		TSENode prjNode = prjTSMap.get(prjSg.getProjectName());
		TSEGraph childGraph = null;
		if (prjNode == null) {
			prjNode = graphManager.getNodeBuilder().addNode(graph);
			TSESVGImage prjImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					"project.svg"); //$NON-NLS-1$

			prjNode.setAttribute("uiImage", prjImage); //$NON-NLS-1$
			prjNode.setAttribute("uiStyle", "svg"); //$NON-NLS-1$ //$NON-NLS-2$

			prjNode.setName(prjSg.getProjectName());
			childGraph = (TSEGraph) graphManager.addGraph();
			Map<LevelObject, List<TSENode>> tsNodeLevels = new HashMap<LevelObject, List<TSENode>>();
			childGraph.setAttribute(TS_LEVEL_MAP, tsNodeLevels);
			@SuppressWarnings("unchecked")
			Set<TSEGraph> childGraphs = (Set<TSEGraph>) graph.getAttributeValue(CHILDREN_GRAPHS);
			if (childGraphs == null) {
				childGraphs = new HashSet<>();
				graph.setAttribute(CHILDREN_GRAPHS, childGraphs);
			}
			childGraphs.add(childGraph);
			prjNode.setChildGraph(childGraph);
			if (expandTSNode) {
				TSENestingManager.expand(prjNode);
			}
			prjTSMap.put(prjSg.getProjectName(), prjNode);

			// The applicable input carries the project info and an entity id built from the
			// project segment.
			EZSourceProjectInputType inputType = new EZSourceProjectInputType();
			inputType.setName(prjSg.getProjectName());
			inputType.addProperty("PROJECT_INFO", prjSg.getProjectInfo()); //$NON-NLS-1$
			prjNode.setAttribute("mainframe project name", prjSg.getProjectName()); //$NON-NLS-1$
			EZEntityID entID = new EZEntityID();
			entID.addSegment(prjSg);
			inputType.setEntID(entID);
			prjNode.setAttribute("APPLICABLE_INPUT", inputType); //$NON-NLS-1$
			prjNode.setAttribute("is ts node for project", true); //$NON-NLS-1$
			prjNode.setAttribute("project name key", prjSg.getProjectName()); //$NON-NLS-1$
			prjNode.setAttribute("attributte key for a tsnode without filtering actions", true); //$NON-NLS-1$
		} else {
			childGraph = (TSEGraph) prjNode.getChildGraph();
		}
		return childGraph;
	}

	private void linkJCLPrg(TSEdgeBuilder edgeBuilder, List<TSENode> firstLevel, String name,
			TSENode prgStartNode) {
		/**
		 * if jcl callgraph link jcl to program
		 */
		String stmtType = ResourceLink.FAKE_STMT_TYPE_FOR_JCL_TO_PGM_STRING;
		// Each job node whose program map lists the name gets an edge to the program, colored by
		// the edge type of the JCL-to-program statement or black when no type exists; the type is
		// added to a legend set created on the manager if absent.
		for (TSENode inpJobNode : firstLevel) {
			@SuppressWarnings("unchecked")
			Map<String, Set<TextSelectionInFile>> programs = (Map<String, Set<TextSelectionInFile>>)
					inpJobNode.getAttributeValue(JCL_PROGRAMS_ATTRIBUTE);
			if (programs != null && programs.keySet().contains(name)) {
				TSEEdge edge = edgeBuilder.addEdge(graphManager, inpJobNode, prgStartNode);

				@SuppressWarnings("unchecked")
				Set<IGraphEdgeLegendInfo> edgeTypesSetForLegend = (Set<IGraphEdgeLegendInfo>) graphManager
						.getAttributeValue("edge types set for legend");
				if (edgeTypesSetForLegend == null) {
					edgeTypesSetForLegend = new HashSet<>();
					graphManager.setAttribute("edge types set for legend", edgeTypesSetForLegend);
				}

				IGraphEdgeLegendInfo edgeType = CallgraphEdgeUtils.getEdgeTypeByStmt(
						stmtType);
				TSEColor edgeColor = TSEColor.black;
				if (edgeType != null) {
					edgeColor = edgeType.getTSEColor();
					edgeTypesSetForLegend.add(edgeType);
				}
				edge.setAttribute("Color", edgeColor); //$NON-NLS-1$

				edge.setAttribute("STMT_TYPE", stmtType); //$NON-NLS-1$
				Utils.setFileAttribute(edge, programs.get(name));
			}
		}

	}

	/**
	 * update tsnode and the ezclass descriptors with the selected path
	 * 
	 * @param start
	 * @return
	 */
	private TSENode refreshPathsettings(GraphNode start) {
		// With a stored path, the FILE attribute is replaced and the mainframe node is created
		// from the selection's type, or only its path is filled when it was empty; without one, a
		// missing mainframe node is created from the "program_type" attribute with an empty path.
		TSENode prgStartNode = tsNodes.get(start.getId());
		String pathKey = start.getDbId() + "|" + start.getName();
		TextSelectionInFile sel = paths.get(pathKey);
		if (sel != null) {
			prgStartNode.removeAttribute("FILE"); //$NON-NLS-1$
			Utils.setFileAttribute(prgStartNode, sel);
			if (!prgStartNode.hasAttribute("Node_Mainframe")) { //$NON-NLS-1$
				String prgTypeId = sel.getPrgType();
				String pType = com.ez.mainframe.data.utils.Utils.getPrgType(prgTypeId);
				MainframeSourceNode prgNode = new MainframeSourceNode(pType, sel.getFileName());
				prgStartNode.setAttribute("Node_Mainframe", prgNode); //$NON-NLS-1$
			} else {
				MainframeSourceNode prgNode = (MainframeSourceNode) prgStartNode
						.getAttributeValue("Node_Mainframe"); //$NON-NLS-1$
				if (prgNode.getPath() == null || prgNode.getPath().isEmpty()) {
					prgNode.setPath(sel.getFileName());
				}
			}
		} else if (!prgStartNode.hasAttribute("Node_Mainframe")) { //$NON-NLS-1$
			String pType = (String) prgStartNode.getAttributeValue("program_type"); //$NON-NLS-1$
			MainframeSourceNode prgNode = new MainframeSourceNode(pType, ""); //$NON-NLS-1$
			prgStartNode.setAttribute("Node_Mainframe", prgNode); //$NON-NLS-1$
		}
		return prgStartNode;
	}

	/**
	 * Must be set before run, which reads its size and jobs level.
	 */
	public void setTSNodeLevels(Map<LevelObject, List<TSENode>> tsNodeLevels) {
		this.tsNodeLevels = tsNodeLevels;
	}

	public void setTSNodes(Map<Integer, TSENode> tsNodes) {
		this.tsNodes = tsNodes;
	}

	/**
	 * Keys use the "dbid|name" form run builds for start nodes.
	 */
	public void setPaths(Map<String, TextSelectionInFile> paths) {
		this.paths = paths;
	}

	/**
	 * Sets resources and the program-to-transaction mapping together; setting resources also keeps
	 * run from returning early when there are no start programs.
	 */
	public void setResourcesInfo(Map<Integer, List<GraphNode>> cgResources, Map<Integer, List<GraphNode>> mapping) {
		this.callgraphResources = cgResources;
		this.transactionMapping = mapping;
	}

}
