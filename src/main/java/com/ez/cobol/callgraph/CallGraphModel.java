/*
 * Builds and lays out a call-graph drawing for mainframe programs and exports it to text. The
 * caller first sets the program maps, job data, paths, resources and project, then calls
 * loadGraph. loadGraph creates a fresh graph, adds job nodes and their step programs on the first
 * levels, and hands the shared level map to CallCobolCallGraph, which continues the graph through
 * the data bridge. createCustomHLayoutCommand then turns the sorted levels into separation and
 * alignment constraints for a threaded layout. writeGraphToFile dumps nodes, attributes and sorted
 * edges to a file, but only when the "test" system property is set.
 */
package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.cobol.callgraph.nodes.MainframeSourceNode;
import com.ez.cobol.callgraph.utils.CallgraphEdgeUtils;
import com.ez.cobol.callgraph.utils.R2DSUtils;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.internal.analysis.config.inputs.EZJobInputType;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.id.EZSegment;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.callgraph.ResourceLink;
import com.ez.mainframe.data.results.ResultElementType;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.gui.graphs.AnnotatedGraphModel;
import com.ez.mainframe.gui.properties.GenericProgramRelatedNode;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.analysis.graph.model.IGraphEdgeLegendInfo;
import com.ez.workspace.model.segments.EZSourceAAUTOJobIDSg;
import com.ez.workspace.model.segments.EZSourceDDCLElementIDSg;
import com.ez.workspace.model.segments.EZSourceIDMSRecordIDSg;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceScreenIDSg;
import com.ez.workspace.model.segments.EZSourceTransactionIDSg;
import com.ez.workspace.utils.LevelObject;
import com.tomsawyer.drawing.TSDGraph;
import com.tomsawyer.graph.TSNode;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;
import com.tomsawyer.graphicaldrawing.awt.TSESVGImage;
import com.tomsawyer.graphicaldrawing.builder.TSEdgeBuilder;
import com.tomsawyer.graphicaldrawing.builder.TSNodeBuilder;
import com.tomsawyer.interactive.TSInteractivePreferenceTailor;
import com.tomsawyer.interactive.command.TSCommand;
import com.tomsawyer.interactive.command.editing.TSBaseLayoutWorker;
import com.tomsawyer.interactive.command.editing.TSELayoutCommand;
import com.tomsawyer.interactive.command.editing.TSSwingLayoutWorker;
import com.tomsawyer.interactive.swing.TSSwingCanvas;
import com.tomsawyer.service.TSServiceInputData;
import com.tomsawyer.service.layout.TSLayoutInputTailor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallGraphModel extends AnnotatedGraphModel
{

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5737-B16\n\u00a9 Copyright Example Vendor 2003, 2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final Logger L = LoggerFactory.getLogger(CallGraphModel.class);

	/**
	 * Joins a job id and job name into the lookup key for paths, for example id 17 and name PAYJOB
	 * give "17|PAYJOB".
	 */
	public final static String PATHS_KEY_SEPARATOR = "|";

	/**
	 * Programs to walk backwards from, keyed by an integer id; together with forwardPrgsInfo and
	 * jobIDs it decides whether loadGraph draws anything.
	 */
	private Map<Integer, EZSourceProgramIDSg> backPrgsInfo;

	/**
	 * Programs to walk forwards from. drawPgms matches step names against these by program name,
	 * so it must be non-null whenever a job has steps.
	 */
	private Map<Integer, EZSourceProgramIDSg> forwardPrgsInfo;

	/**
	 * Source selections keyed by "jobId|jobName". A job is drawn only if its key is present here.
	 */
	private Map<String, TextSelectionInFile> paths;

	private Map<Integer, EZSourceJobIDSg> jobIDs;

	/**
	 * Job id to the step rows of that job. drawPgms reads columns 4 and 6 through 11 of each row,
	 * so every row needs at least 12 entries.
	 */
	private Map<Integer, Set<String[]>> jobInfo;

	protected ProjectInfo ezsourcePrj;

	/**
	 * Level to nodes on that level. loadGraph fills it, the continuation receives the same map,
	 * and the layout and updateDrawing read it back.
	 */
	protected Map<LevelObject, List<TSENode>> tsNodeLevels = new HashMap<LevelObject, List<TSENode>>();

	// map of callgraph level with its nodes, including resources
	private Map<Integer, List<GraphNode>> callgraphResources;

	// transactions (callers) are handled separately
	private Map<Integer, List<GraphNode>> transactionMapping;

	/**
	 * Passed unchanged to CallCobolCallGraph, which decides the walk direction.
	 */
	private Direction cgDirection;

	// will be:
	// - null
	// - 0 - not expanded
	// - otherwise the number of expanded levels
	private Integer cgLimitation;

	/**
	 * jobsLevel comes before pgmLevel once the keys are sorted, so job nodes come before their
	 * step programs in the layout.
	 */
	public static final LevelObject jobsLevel = new LevelObject(0);

	public static final LevelObject pgmLevel = new LevelObject(2);

	public static final LevelObject transactionLevel = new LevelObject(0);

	public static final LevelObject screenLevel = new LevelObject(0);

	// Distance between an input level and the program level next to it or before it
	private static final double DISTANCE_BETWEEN_INPUTPRGLEVEL_NEXT_OR_PREVIOUS_PRGLEVEL = 200;

	// Distance between CALLGRAPH levels
	private static final double DISTANCE_BETWEEN_PRGLEVELS = 100;

	// the distance between the CALLGRAPH program level and the CALLGRAPH resources level
	private static final double DISTANCE_BETWEEN_PRGLEVEL_RESLEVEL = 10;

	/**
	 * Creates the drawing graph at once through initialize; loadGraph still adds a new graph of
	 * its own.
	 */
	public CallGraphModel(AnalysisGraphManager graphManager, Direction cgDirection, Integer cgLimitation)
	{
		super();
		this.graphManager = graphManager;
		this.cgDirection = cgDirection;
		this.cgLimitation = cgLimitation;
		initialize();
	}

	/**
	 * With needTS false no graph is created here. The graph field then stays unset until loadGraph
	 * runs initGraph.
	 */
	public CallGraphModel(AnalysisGraphManager graphManager, Direction cgDirection, Integer cgLimitation, boolean needTS)
	{
		super();
		this.graphManager = graphManager;
		this.cgDirection = cgDirection;
		this.cgLimitation = cgLimitation;
		if (needTS)
			initialize();
	}

	/**
	 * Clears the structure-view and edge-legend collections and the level map before adding a new
	 * graph, so a reused manager does not keep entries from an earlier model.
	 */
	private void initialize()
	{
		outForGISV.clear();
		edgeTypesSetForLegend.clear();
		tsNodeLevels.clear();
		if (!TSESVGImage.isBatikInitialized()) TSESVGImage.initBatik();
		graph = (TSEGraph) ((AnalysisGraphManager) graphManager).addGraph();
	}

	/**
	 * If the main display graph carries a "child_graphs" set, those children are returned in place
	 * of the main graph. Otherwise the list holds just the main graph.
	 */
	public List<TSEGraph> getGraphs()
	{
		List<TSEGraph> graphsList = new ArrayList<TSEGraph>();
		TSEGraph mainGraph = (TSEGraph) graphManager.getMainDisplayGraph();

		Set<TSEGraph> childGraphs = (Set<TSEGraph>) mainGraph.getAttributeValue("child_graphs");

		if (childGraphs != null)
			graphsList.addAll(childGraphs);
		else
			graphsList.add(mainGraph);

		return graphsList;
	}

	/**
	 * Needs ezsourcePrj set, since the continuation reads its name. Progress has 100 units: the
	 * job pass uses none, the work remaining is reset to 50, and the continuation and annotation
	 * search get 40 and 10 of it.
	 */
	@SuppressWarnings({ "rawtypes" })
	public void loadGraph(IProgressMonitor pmonitor)
	{
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphModel.class, "loading.graph"));
		initGraph();
		TSNodeBuilder nodeBuilder = graphManager.getNodeBuilder();
		TSEdgeBuilder edgeBuilder = graphManager.getEdgeBuilder();
		EZSourceProjectIDSg prjSg = new EZSourceProjectIDSg(ezsourcePrj);
		graphManager.setAttribute("MAINFRAME_PROJECT_ID_SG", prjSg);

		// Only a null jobIDs counts as no jobs; an empty map still goes on to the continuation.
		if ((backPrgsInfo == null || backPrgsInfo.isEmpty()) && (forwardPrgsInfo == null || forwardPrgsInfo.isEmpty())
				&& jobIDs == null)
		{
			TSENode node = (TSENode) graph.addNode();
			node.setName(NO_RESULTS_NODE_LABEL);
			L.debug("no results");
		}
		else
		{
			nodeBuilder.setResizability(3);
			// set attribute in node builder for uiStyle
			if (uiStyle == 2)
				nodeBuilder.setAttribute("uiStyle", "svg");
			else
				nodeBuilder.setAttribute("uiStyle", "!svg");

			tsNodeLevels.clear();
			// The first pass only checks whether any job has a path. The job and program levels
			// are created only when at least one has, so a model without drawable jobs adds no
			// empty levels.
			if (jobIDs != null)
			{
				boolean ok = false;
				for (EZSourceJobIDSg jobSg : jobIDs.values())
				{
					String jobQName = jobSg.getJobName();
					String jobID = jobSg.getJobId().toString();
					String pathKey = jobID + PATHS_KEY_SEPARATOR + jobQName;
					TextSelectionInFile path = paths.get(pathKey);
					if (path != null)
					{
						ok = true;
						break;
					}
				}
				if (ok)
				{

					Map<String, TSENode> prgNodes = new HashMap<String, TSENode>();
					List<TSENode> firstLevel = new ArrayList<TSENode>();
					tsNodeLevels.put(jobsLevel, firstLevel);
					List<TSENode> level = new ArrayList<TSENode>();
					tsNodeLevels.put(pgmLevel, level);
					// The second pass repeats the key lookup and skips jobs without a path, so
					// only jobs found in paths become nodes.
					for (EZSourceJobIDSg jobSg : jobIDs.values())
					{
						String jobQName = jobSg.getJobName();
						String jobID = jobSg.getJobId().toString();
						String pathKey = jobID + PATHS_KEY_SEPARATOR + jobQName;
						TextSelectionInFile path = paths.get(pathKey);
						if (path == null) continue;

						TSEGraph gr = graph;
						boolean isR2ds = R2DSUtils.isR2DSCallgraph(graphManager);

						// In a multi-project graph the job and its programs go into the project's
						// child graph, using the project segment stored on the manager above.
						if (isR2ds)
						{
							//Retrieve the right graph (project child) and set the jobs and programs there
							Map<String, TSENode> prjTSMap = (Map) graphManager.getAttributeValue("Projects_TS_map");
							EZSourceProjectIDSg prjIdSg = (EZSourceProjectIDSg) graphManager
									.getAttributeValue("MAINFRAME_PROJECT_ID_SG");
							gr = CallCobolCallGraph.getPrjChildGraph(graphManager, graph, prjTSMap, prjIdSg, true);
						}

						TSENode jobNode = nodeBuilder.addNode(gr);

						String memberName = jobSg.getMemberName();
						String jname = CallGraphBuilder.computeJobNodeTag(jobQName, memberName);

						jobNode.setName(jname);
						jobNode.setTooltipText(jname);
						Utils.setFileAttribute(jobNode, path);
						jobNode.setAttribute("Node_Mainframe", new MainframeSourceNode(
								ResultElementType.JCL_JOB.getDisplayName(), path.getFileName()));
						jobNode.setAttribute("class_name", CallgraphNodeLegendInfo.JCL_JOB.getNodeTypeClass());
						// The job's input entity is built from the project segment, the job
						// segment and an extra job segment made from the job name. This gives
						// later analyses a full id for the node.
						EZJobInputType inputType = new EZJobInputType();
						inputType.setName(jobQName);
						EZEntityID entity = new EZEntityID();
						inputType.setEntID(entity);
						entity.addSegment(prjSg);
						entity.addSegment(jobSg);
						entity.addSegment(new EZSourceAAUTOJobIDSg(jobSg.getJobName(), null));
						inputType.addProperty("mainframe resource id sg", jobSg);
						jobNode.setAttribute("APPLICABLE_INPUT", inputType);
						jobNode.setAttribute("node is input for callgraph", Boolean.TRUE);
						CallGraphBuilder.setResourceNodeColor(jobNode, 22);
						putEntriesInGISV(CallgraphNodeLegendInfo.JCL_JOB.getLegendLabel(), jobNode);
						nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.JCL_JOB);
						firstLevel.add(jobNode);

						// Rows are looked up by the job id object. A job without rows gets a node
						// but no program children, because drawPgms does nothing on null.
						Set<String[]> pgmSteps = jobInfo.get(jobSg.getJobId());

						// prgNodes and level are shared across all jobs, so a program called from
						// two jobs gets one node with an edge from each job.
						drawPgms(gr, nodeBuilder, edgeBuilder, prgNodes, level, jname, jobNode, pgmSteps);

					}
				}
			}

			monitor.setWorkRemaining(50);
			continueCallGraph(monitor.newChild(40), tsNodeLevels);

			// Find the annotations that are available for the set of nodes in the graph
			findAnnotations(monitor.newChild(10));
		}
	}

	/**
	 * Each step row is handled in one of three ways. A name not yet drawn and not among the
	 * forward programs gets a new program node and edge. A name already drawn reuses its node and
	 * adds an edge for each new source. A name that is a forward program is not drawn here; its
	 * selection is recorded on the job node under "JCL to programs".
	 */
	private void drawPgms(TSEGraph graph, TSNodeBuilder nodeBuilder, TSEdgeBuilder edgeBuilder,
			Map<String, TSENode> prgNodes, List<TSENode> level, String jobTag, TSENode jobNode, Set<String[]> pgmSteps)
	{
		if (pgmSteps != null)
		{
			String stmtType = ResourceLink.FAKE_STMT_TYPE_FOR_JCL_TO_PGM_STRING;
			Collection<EZSourceProgramIDSg> forwardPrograms;
			for (String[] cols : pgmSteps)
			{
				String name = cols[4];

				// A source of "0" means the job itself, so the job tag is used. The source is the
				// key that decides whether an existing node gets a new edge.
				String source = "0".equalsIgnoreCase(cols[6]) ? jobTag : cols[6];

				forwardPrograms = forwardPrgsInfo.values();
				boolean isJclPgm = true;

				// The match is by exact program name against every forward program. One hit is
				// enough to leave the step to the call-graph continuation.
				for (EZSourceProgramIDSg prgSg : forwardPrograms)
				{
					if (prgSg.getProgramName().equals(name))
					{
						isJclPgm = false;
						break;
					}

				}
				// The selection takes its file from column 11 and its positions from columns 7, 9,
				// 8 and 10, in that order.
				TextSelectionInFile infoSel = new TextSelectionInFile(cols[11], CallGraphBuilder.JOB_TYPE_STRING,
						new String[] { cols[7], cols[9], cols[8], cols[10] });
				if (!prgNodes.containsKey(name) && isJclPgm)
				{
					TSENode pgmNode = nodeBuilder.addNode(graph);
					// A limitation of exactly 0 marks the program as not expanded, which setNodeUI
					// later shows in dark red; null or a positive limit leaves no mark.
					if (cgLimitation != null && cgLimitation == 0)
					{
						// program is not expanded
						pgmNode.setAttribute("node is not expanded in callgraph", Boolean.TRUE);
					}
					pgmNode.setAttribute("class_name", CallgraphNodeLegendInfo.JCL_PGM.getNodeTypeClass());
					CallGraphBuilder.setResourceNodeColor(pgmNode, 27);
					pgmNode.setName(name);
					pgmNode.setTooltipText(name);
					pgmNode.setAttribute("Node_Mainframe", new GenericProgramRelatedNode(name,
							ResultElementType.UNKNOWN.getDisplayName()));

					TSEEdge edge = edgeBuilder.addEdge(graphManager, jobNode, pgmNode);
					Set<IGraphEdgeLegendInfo> edgeTypesSetForLegend = getEdgeTypesForLegend();
					IGraphEdgeLegendInfo edgeType = CallgraphEdgeUtils.getEdgeTypeByStmt(stmtType);

					// Black is used when the statement type maps to no legend entry; only mapped
					// types are added to the edge legend.
					TSEColor edgeColor = TSEColor.black;
					if (edgeType != null)
					{
						edgeColor = edgeType.getTSEColor();
						edgeTypesSetForLegend.add(edgeType);
					}

					edge.setAttribute("Color", edgeColor);
					edge.setTooltipText(Messages.getString(CallGraphModel.class, "edge.tooltip.text", new String[] { source }));
					edge.setAttribute("STMT_TYPE", stmtType);

					Utils.setFileAttribute(edge, infoSel);

					level.add(pgmNode);
					prgNodes.put(name, pgmNode);
					// "Sources" maps each source to its edge. With two rows from the same source,
					// the second row finds the edge and only adds its file selection to it.
					Map<String, TSEEdge> srcs = new HashMap<String, TSEEdge>();
					srcs.put(source, edge);
					pgmNode.setAttribute("Sources", srcs);
					putEntriesInGISV(CallgraphNodeLegendInfo.JCL_PGM.getLegendLabel(), pgmNode);
					nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.JCL_PGM);
				}
				else if (prgNodes.containsKey(name))
				{
					TSENode pgmNode = prgNodes.get(name);
					Map<String, TSEEdge> srcs = (Map<String, TSEEdge>) pgmNode.getAttributeValue("Sources");
					TSEEdge edge = srcs.get(source);
					// A second source for the same program, for example another job, gets its own
					// edge, colored and tagged like the first.
					if (edge == null)
					{
						edge = edgeBuilder.addEdge(graphManager, jobNode, pgmNode);
						edge.setTooltipText(Messages.getString(CallGraphModel.class, "edge.tooltip.text", new String[] { source }));
						Set<IGraphEdgeLegendInfo> edgeTypesSetForLegend = getEdgeTypesForLegend();
						IGraphEdgeLegendInfo edgeType = CallgraphEdgeUtils.getEdgeTypeByStmt(stmtType);
						TSEColor edgeColor = TSEColor.black;
						if (edgeType != null)
						{
							edgeColor = edgeType.getTSEColor();
							edgeTypesSetForLegend.add(edgeType);
						}
						edge.setAttribute("Color", edgeColor);
						srcs.put(source, edge);
						edge.setAttribute("STMT_TYPE", stmtType);
					}
					// Runs for new and existing edges alike, so every step row's location reaches
					// the edge.
					Utils.setFileAttribute(edge, infoSel);
				}
				else
				{
					// The map is created on first use and keeps a set of selections per program
					// name, so duplicate selections collapse.
					Map<String, Set<TextSelectionInFile>> jclToPrograms = (Map<String, Set<TextSelectionInFile>>) jobNode
							.getAttributeValue("JCL to programs");
					if (jclToPrograms == null)
					{
						jclToPrograms = new HashMap<String, Set<TextSelectionInFile>>();
						jobNode.setAttribute("JCL to programs", jclToPrograms);
					}
					Set<TextSelectionInFile> infos = jclToPrograms.get(name);
					if (infos == null)
					{
						infos = new HashSet<TextSelectionInFile>();
						jclToPrograms.put(name, infos);
					}
					infos.add(infoSel);
				}
			}
		}
	}

	/**
	 * Shares state with the continuation: paths, resources, the level map and an empty id-to-node
	 * map, which CallCobolCallGraph can fill as it goes.
	 */
	@SuppressWarnings("rawtypes")
	private void continueCallGraph(IProgressMonitor monitor, Map<LevelObject, List<TSENode>> tsNodeLevels)
	{
		Map<Integer, TSENode> tsNodes = new HashMap<Integer, TSENode>();

		// Set graph as main display graph in graph manager
		graphManager.setMainDisplayGraph(graph);

		// prepare the object for structure view
		graphManager.setAttribute("outForGISV", outForGISV);

		// The extra multi-project structure map is only registered for such graphs;
		// getOutForStructView prefers it whenever it is present.
		if (R2DSUtils.isR2DSCallgraph(graphManager))
		{
			//when callgraph has multiple projects use a similar object without project name to identify that the node belongs to multiple graphs
			Map<TSENode, Map<String, Set<TSENode>>> r2dsOutForGISV = new HashMap<>();
			graphManager.setAttribute("r2dsoutForGISV", r2dsOutForGISV);
		}
		CallCobolCallGraph ccobolCG = new CallCobolCallGraph(graphManager, backPrgsInfo, forwardPrgsInfo, cgDirection, cgLimitation);
		ccobolCG.setPaths(paths);

		ccobolCG.setResourcesInfo(callgraphResources, transactionMapping);
		// pass the complete map of tsnode levels we currently have to
		// the callable so we can continue the callgraph
		ccobolCG.setTSNodeLevels(tsNodeLevels);
		ccobolCG.setTSNodes(tsNodes);

		// collect the callgraph data from the bridge
		IStatus status = Utils.collectDataFromBridge(monitor, ezsourcePrj.getName(), ccobolCG);
		// A status that is not OK cancels the monitor rather than throwing, so the caller must
		// check for cancellation.
		if (!status.isOK()) monitor.setCanceled(true);

	}

	public Map getOutForStructView()
	{
		if (graphManager.hasAttribute("r2dsoutForGISV"))
			return (Map) graphManager.getAttributeValue("r2dsoutForGISV");
		else
			return outForGISV;
	}

	/**
	 * Returns null for nodes without an input attribute, but still tags any non-null node with the
	 * project name once. A stored input whose id has no project segment is changed in place to a
	 * new id that starts with the project segment.
	 */
	@Override
	public EZObjectType getApplicableInputType(TSNode gNode)
	{
		EZObjectType objType = null;
		if (gNode != null)
		{
			if (gNode.hasAttribute("APPLICABLE_INPUT"))
			{
				objType = (EZObjectType) gNode.getAttributeValue("APPLICABLE_INPUT");
				EZEntityID id = objType.getEntID();
				if (id != null && id.getSegment(EZSourceProjectIDSg.class) == null)
				{
					EZEntityID entity = new EZEntityID();
					entity.addSegment(new EZSourceProjectIDSg(ezsourcePrj));
					entity.addEntitySegments(id);
					objType.setEntID(entity);
				}
				// -- end set node input type with project id sg ---
			}

			// --- set node input project name
			if (!gNode.hasAttribute("mainframe project name"))
				gNode.setAttribute("mainframe project name", ezsourcePrj.getName());
			// --- end set node input project name ---

		}
		return objType;
	}

	/**
	 * Each adjacent pair of sorted levels gets a separation constraint, and the first level of
	 * each pair is aligned. A resource level is kept 10 units under its program level, and the
	 * following level is placed against both of them. The layout runs threaded with no progress
	 * display.
	 */
	@Override
	public TSCommand createCustomHLayoutCommand(TSDGraph graph)
	{
		TSELayoutCommand layoutCommand = null;
		TSServiceInputData inputData = ((AnalysisGraphManager) graphManager).inputData;
		TSLayoutInputTailor inputTailor = new TSLayoutInputTailor(inputData, graphManager);

		// use the levels map of the given graph, if it has one
		Map<LevelObject, List<TSENode>> currentTSNodeLevels = (Map<LevelObject, List<TSENode>>) graph
				.getAttributeValue("levelMap");
		if (currentTSNodeLevels == null) currentTSNodeLevels = tsNodeLevels;
		Set<LevelObject> keys = currentTSNodeLevels.keySet();
		List<LevelObject> keysList = new ArrayList<LevelObject>(keys);
		Collections.sort(keysList);

		L.debug("levels: {}", keysList);
		for (int i = 0; i < keysList.size() - 1; i++)
		{
			LevelObject pos1 = keysList.get(i);
			List<TSENode> list1 = currentTSNodeLevels.get(pos1);

			LevelObject pos2 = keysList.get(i + 1);
			List<TSENode> list2 = currentTSNodeLevels.get(pos2);

			// Program levels sit 100 apart by default; 200 is used next to an input level.
			double distance = CallGraphModel.DISTANCE_BETWEEN_PRGLEVELS;

			// The && binds before the ||, so the wider gap applies when the first level is an
			// input level, or when the second is an input level and the first is not a resource
			// level.
			if (pos1.isInputLevel() || pos2.isInputLevel() && !pos1.isResourcesLevel())
				distance = CallGraphModel.DISTANCE_BETWEEN_INPUTPRGLEVEL_NEXT_OR_PREVIOUS_PRGLEVEL; // from input level to the first callgraph level

			if (pos2.isResourcesLevel())
			{
				// The resource level sits 10 below its program level and is aligned on its own.
				// The third level's gap is measured from both of them.
				inputTailor.addSeparationConstraint(list1, list2, 3,
						CallGraphModel.DISTANCE_BETWEEN_PRGLEVEL_RESLEVEL, 0);
				inputTailor.addAlignmentConstraint(list2, 1, 0, 0);

				// reach to the last level
				if (i + 2 < keysList.size()) // we have two levels to dealwith
				{
					LevelObject pos3 = keysList.get(i + 2);
					List<TSENode> list3 = currentTSNodeLevels.get(pos3);

					if (pos3.isInputLevel())
						distance = CallGraphModel.DISTANCE_BETWEEN_INPUTPRGLEVEL_NEXT_OR_PREVIOUS_PRGLEVEL; // from the prev level to the input level

					inputTailor.addSeparationConstraint(list1, list3, 3, distance, 0);
					// The resource level is 50 closer to the next level than its program level is,
					// for example 100 gives 50 and 200 gives 150.
					inputTailor.addSeparationConstraint(list2, list3, 3, distance - 50.0, 0);

					// we have a complete callgraph, so we deal
					// with resources level
					if (i + 2 == keysList.size() - 1)
					{
						inputTailor.addAlignmentConstraint(list3, 1, 0, 0);
					}
					// Skips the resource level, so with keys [P0, R1, P2] the loop stops after one
					// pass instead of pairing R1 with P2 again.
					i++;
				}
			}
			else
			{
				inputTailor.addSeparationConstraint(list1, list2, 3, distance, 0);
			}

			inputTailor.addAlignmentConstraint(list1, 1, 0, 0);
		}

		TSSwingCanvas canvas = (TSSwingCanvas) graphManager.getCurrentCanvas();
		TSInteractivePreferenceTailor layoutPreferenceTailor = new TSInteractivePreferenceTailor(canvas.getPreferenceData());
		layoutPreferenceTailor.setThreadedLayout(true);
		layoutPreferenceTailor.setShowLayoutProgress(false);
		layoutCommand = new TSELayoutCommand((TSEGraph) graph, canvas, inputData, 1)
		{

			// The worker only logs after layout, so no post-layout processing from the base worker
			// runs for this command.
			protected TSBaseLayoutWorker createLayoutWorker()
			{
				return new TSSwingLayoutWorker(this)
				{
					@Override
					public void processEventsAfterLayout()
					{
						L.debug("nothing to process after layout");
					}
				};
			}
		};
		// Coalesced so that repeated layout requests can be merged into one.
		layoutCommand.setCoalesced(true);
		return layoutCommand;
	}

	/**
	 * Must be called before loadGraph; when both maps are null or empty and jobIDs is null,
	 * loadGraph draws only the no-results node.
	 */
	public void setPrograms(Map<Integer, EZSourceProgramIDSg> backPrgsInfo, Map<Integer, EZSourceProgramIDSg> forwardPrgsInfo)
	{
		this.backPrgsInfo = backPrgsInfo;
		this.forwardPrgsInfo = forwardPrgsInfo;
	}

	/**
	 * Keys of jobInfo must be the same ids returned by getJobId on the job segments, or the jobs
	 * are drawn without programs.
	 */
	public void setJobInfo(Map<Integer, EZSourceJobIDSg> jobIDs, Map<Integer, Set<String[]>> jobInfo)
	{
		this.jobIDs = jobIDs;
		this.jobInfo = jobInfo;
	}

	public void setPaths(Map<String, TextSelectionInFile> paths)
	{
		this.paths = paths;
	}

	public void setEzsourcePrj(ProjectInfo ezsourcePrj)
	{
		this.ezsourcePrj = ezsourcePrj;
	}

	/**
	 * Both maps are passed on unchanged to CallCobolCallGraph by continueCallGraph.
	 */
	@Override
	public void setResourcesInfo(Map<Integer, List<GraphNode>> cgResources, Map<Integer, List<GraphNode>> transactionMapping)
	{
		callgraphResources = cgResources;
		this.transactionMapping = transactionMapping;
	}

	/**
	 * Groups nodes by legend label for the structure view. The first node of a category creates
	 * its set, and a node added twice is kept once.
	 */
	private void putEntriesInGISV(String inventoryCategory, TSENode tsNode)
	{
		Set<TSENode> nodes = (Set<TSENode>) outForGISV.get(inventoryCategory);
		if (nodes == null)
		{
			nodes = new HashSet<TSENode>();
			outForGISV.put(inventoryCategory, nodes);
		}
		nodes.add(tsNode);
	}

	/**
	 * Each load gets a new graph and empties the structure-view and legend sets. The legend sets
	 * are registered on the manager as the same objects, so later additions show up there.
	 */
	private void initGraph()
	{
		if (!TSESVGImage.isBatikInitialized()) TSESVGImage.initBatik();
		graph = (TSEGraph) ((AnalysisGraphManager) graphManager).addGraph();
		// clear also the outForStructView
		outForGISV.clear();
		nodeTypesSetForLegend.clear();
		graphManager.setAttribute("node types set for legend", nodeTypesSetForLegend);
		edgeTypesSetForLegend.clear();
		graphManager.setAttribute("edge types set for legend", edgeTypesSetForLegend);

	}

	/**
	 * Set up the UI for a CallGraph node, color is set to <code>TSEColor.black</code> if no color has been otherwise specified. If the
	 * node is marked as "input node" then the color is overriden to <code>TSEColor.blue</code>.
	 * 
	 * @param node
	 */
	public void setNodeUI(TSENode node)
	{
		// Only uiStyle 2 uses the svg style with state colors: blue for input nodes, dark red for
		// unexpanded ones, black otherwise. Other styles copy the node's "Color" into the text
		// color.
		if (uiStyle == 2)
		{
			node.setAttribute("uiStyle", "svg");

			// default color
			node.setAttribute("Text_Color", TSEColor.black);

			//input nodes/ nodes for which the callgraph was visualized
			if (node.hasAttribute("node is input for callgraph") && (Boolean) node.getAttributeValue("node is input for callgraph"))
				node.setAttribute("Text_Color", TSEColor.blue);
			else
			{
				//nodes that are not expanded because the applied limitation on the callgraph is 0
				if (node.hasAttribute("node is not expanded in callgraph"))
					node.setAttribute("Text_Color", TSEColor.darkRed);
			}
		}
		else
		{
			node.setAttribute("uiStyle", "!svg");
			// when there is painting, paint with property color else paint black
			TSEColor color = (TSEColor) node.getAttributeValue("Color");
			if (color != null)
				node.setAttribute("Text_Color", color);
			else
				node.setAttribute("Text_Color", TSEColor.black);
		}
	}

	public void updateDrawing()
	{
		// Only nodes registered in tsNodeLevels are restyled; the continuation receives this same
		// map.
		for (List<TSENode> nodeLevelList : tsNodeLevels.values())
		{
			for (TSENode node : nodeLevelList)
			{
				setNodeUI(node);
			}
		}
	}

	/**
	 * This method writes the CallGraph graph to a file.
	 * 
	 * @param graph
	 * @param segments
	 * @param pathSelected
	 */
	public void writeGraphToFile(TSEGraph graph, List<EZSegment> segments, String pathSelected)
	{
		// The file name comes from the second segment. If it is none of the listed segment types,
		// prgName stays as initialised.
		String prgName = "";
		if (segments.get(1) instanceof EZSourceDDCLElementIDSg)
		{
			EZSourceDDCLElementIDSg ddclSg = (EZSourceDDCLElementIDSg) segments.get(1);
			prgName = ddclSg.getName();
		}
		else if (segments.get(1) instanceof EZSourceJobIDSg)
		{
			EZSourceJobIDSg jobSg = (EZSourceJobIDSg) segments.get(1);
			prgName = jobSg.getJobExpandedName();
		}
		else if (segments.get(1) instanceof EZSourceTransactionIDSg)
		{
			EZSourceTransactionIDSg transactionSg = (EZSourceTransactionIDSg) segments.get(1);
			prgName = transactionSg.getTransactionName();
		}
		else if (segments.get(1) instanceof EZSourceScreenIDSg)
		{
			EZSourceScreenIDSg screenSg = (EZSourceScreenIDSg) segments.get(1);
			prgName = screenSg.getScreenNameToPrint();
		}
		else if (segments.get(1) instanceof EZSourceIDMSRecordIDSg)
		{
			EZSourceIDMSRecordIDSg recordSg = (EZSourceIDMSRecordIDSg) segments.get(1);
			prgName = recordSg.getIDMSRecordName();
		}
		else if (segments.get(1) instanceof EZSourceProgramIDSg)
		{
			EZSourceProgramIDSg prgSg = (EZSourceProgramIDSg) segments.get(1);
			prgName = prgSg.getProgramName();
		}
		String pathToWrite = pathSelected + "/" + prgName + ".txt";

		/** New line separator */
		String newLine = System.getProperty("line.separator");
		TSENodeComparator comparator;

		try
		{//in real use the test property is not set
			String testProperty = System.getProperty("test");
			// Nothing is written unless the "test" property is set to a non-blank value.
			if (testProperty != null && !testProperty.trim().equals(""))
			{
				boolean found = false;

				File firstProg = new File(pathToWrite);
				if (firstProg.exists() && !firstProg.isDirectory())
				{
					// Adds "_x" until the name is free, for example P.txt, then P_x.txt, then
					// P_x_x.txt.
					while (!found)
					{
						String pathWithoutExt = pathToWrite.substring(0, pathToWrite.indexOf(".txt"));
						pathToWrite = pathWithoutExt + "_x.txt";
						File f = new File(pathToWrite);
						if (!f.exists() || f.isDirectory())
						{
							found = true;
						}

					}
				}
				File file = new File(pathToWrite);
				if (file.delete())
				{

					L.info("File was refreshed.");

				}

				// The writer appends, so any content left in the file would be kept.
				FileWriter fw = new FileWriter(file, true);
				fw.write("Program name : " + prgName);
				//line skip
				fw.write(newLine);
				//line skip
				fw.write(newLine);
				fw.write("*************************************************** GRAPH DESCRIPTION *************************************************");
				//line skip
				fw.write(newLine);
				List<TSENode> graphNodes = graph.nodes();
				comparator = new TSENodeComparator();
				// Nodes are sorted with TSENodeComparator before writing, so their order does not
				// depend on the graph's node list.
				Collections.sort(graphNodes, comparator);

				Collection allAttrNames;
				String name;
				for (TSENode node : graphNodes)
				{

					name = node.getText();
					//line skip
					fw.write(newLine);

					fw.write(name);

					allAttrNames = node.getAttributeNames();

					for (Object attrName : allAttrNames)
					{
						// FILE is printed as the file name after the last backslash plus the
						// program type, for example "C:\src\PAY.cbl" prints "PAY.cbl".
						if (attrName.toString().equals("FILE"))
						{
							Set<TextSelectionInFile> locations = (Set<TextSelectionInFile>) node.getAttributeValue("FILE");

							if (locations != null)
							{
								for (TextSelectionInFile tsf : locations)
								{
									//line skip
									fw.write(newLine);

									fw.write("File name :"
											+ tsf.getFileName().substring(tsf.getFileName().lastIndexOf("\\") + 1));

									//line skip
									fw.write(newLine);
									fw.write("Program type :" + tsf.getPrgType());
									//line skip
									fw.write(newLine);
								}
							}
						}
						else if (!attrName.toString().trim().equals("ScreenOccurId Attribute")
								&& !attrName.toString().trim().equals("ScreenID attribute")
								&& !attrName.toString().trim().equals("Node_Mainframe")
								&& !attrName.toString().trim().equals("Bounds")
								&& !attrName.toString().trim().equals("JCL to programs")
								&& !attrName.toString().trim().equals("Sources")
								&& !attrName.toString().trim().equals("PROGRAM_ID")
								&& !attrName.toString().trim().equals("Application_Master_Node")
								&& !attrName.toString().trim().equals("APPLICABLE_INPUT"))
						{
							//line skip
							fw.write(newLine);

							fw.write(attrName + ":" + node.getAttributeValue(attrName.toString()).toString());
						}
					}

					List<TSEEdge> inEdges = node.inEdges();
					//line skip
					fw.write(newLine);
					//line skip
					fw.write(newLine);
					fw.write("The in edges :");
					writeEdge(inEdges, node, fw);

					List<TSEEdge> outEdges = node.outEdges();
					//line skip
					fw.write(newLine);
					fw.write("The out edges :");
					writeEdge(outEdges, node, fw);

					//line skip
					fw.write(newLine);

				}
				fw.close();

			}
		}
		catch (IOException e)
		{
			L.error("Couldn't write to file");
		}
	}

	/**
	 * Writes the sorted description of the given edges of a node.
	 * 
	 * @param edges the edges to describe
	 * @param node the node the edges belong to
	 * @param fw the writer to write to
	 */
	private void writeEdge(List<TSEEdge> edges, TSENode node, FileWriter fw) throws IOException
	{
		List<String> listToWrite;
		listToWrite = new ArrayList<String>();
		String theOtherNode;

		/** New line separator */
		String newLine = System.getProperty("line.separator");

		if (edges.size() > 0)
		{

			//line skip
			fw.write(newLine);

			for (TSEEdge edge : edges)
			{
				// A missing statement type or color leaves an empty type, which omits the prefix,
				// and a null color, which is printed as "null".
				String stmtType = "";//initialize with empty value
				TSEColor color = null;
				if (edge.hasAttribute("STMT_TYPE"))
				{
					stmtType = (String) edge.getAttributeValue("STMT_TYPE");
				}
				if (edge.hasAttribute("Color"))
				{
					color = (TSEColor) edge.getAttributeValue("Color");
				}
				theOtherNode = "";//initialize with empty value
				if (edge.getOtherNode(node) != null)
				{
					theOtherNode = edge.getOtherNode(node).getText();
				}
				StringBuilder edgeAttr = new StringBuilder();

				if (edge.hasAttribute("FILE"))
				{
					// Locations are formatted and sorted before appending, so an edge with many
					// locations always lists them in the same order.
					HashSet<TextSelectionInFile> textAttr = (HashSet<TextSelectionInFile>) edge.getAttributeValue("FILE");
					List<String> fileAttrToWrite = new ArrayList<String>();

					for (TextSelectionInFile textLine : textAttr)
					{

						fileAttrToWrite.add("\t\tProgram "
								+ textLine.getFileName().substring(textLine.getFileName().lastIndexOf("\\") + 1) + " of type "
								+ textLine.getPrgType());
					}
					Collections.sort(fileAttrToWrite);
					for (String val : fileAttrToWrite)
					{
						edgeAttr.append(val);
						edgeAttr.append(newLine);
					}
				}
				StringBuilder value = new StringBuilder();

				if (stmtType != null && !stmtType.isEmpty())
				{
					value.append("Statement Type: ");
					value.append(stmtType);
				}
				value.append(" to ");
				value.append(theOtherNode);
				value.append(" with color ");
				value.append(color);
				value.append(newLine);
				value.append(edgeAttr);
				//each edge info is appended to a list in order to be sorted alphabethically
				listToWrite.add(value.toString());
			}
		}
		else
		{
			// An empty edge list writes " none"; the sort and loop below then do nothing.
			fw.write(" none");
			//line skip
			fw.write(newLine);

		}
		Collections.sort(listToWrite);

		if (!listToWrite.isEmpty())
		{
			for (String edgeLine : listToWrite)
			{
				//write the value to file again
				fw.write(edgeLine);
				//line skip
				fw.write(newLine);

			}
		}
	}

}
