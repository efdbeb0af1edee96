package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.cobol.callgraph.nodes.MainframeSourceNode;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.results.ResultElementType;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.gui.preferences.PreferenceUtils;
import com.ez.mainframe.gui.properties.GenericProgramRelatedNode;
import com.ez.mainframe.model.MappingConstants;
import com.ez.workspace.model.segments.EZSourceFileIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a program call graph from stored-procedure result rows. It searches callees (forward) or
 * callers (backward) and attaches the resources the programs use.
 */
public class CallGraphBuilder {

	private static final Logger		L				= LoggerFactory.getLogger( CallGraphBuilder.class );

	/**
	 * Runs at fixed points while building. Set it before any build, because it is called without a
	 * null check.
	 */
	Runnable						stopCode;

	/**
	 * Set this before resources are built, because it is dereferenced without a check.
	 */
	private EZSourceProjectIDSg		prjIdSg			= null;

	/**
	 * One expansion step: turns result rows into nodes and edges and returns the next set of ids
	 * to query. Once non-null, the returned set is the same currentTargets object, cleared and
	 * refilled.
	 */
	private Set<String> processResults(Map<String, String> prgInfos, Map<Integer, String> programs,
			Map<String, GraphNode> nodes, boolean isBackward, Set<String> currentTargets, List<String> allTargets,
			SubMonitor monitor, String[][] results, Set<String> emptyNodes,
			Map<Integer, List<GraphNode>> resources, String[] restrictions, Set<String> standardProcs) {
		// On the first pass every input program starts as an empty node. On later passes the
		// previous ids go into allTargets, so they are never queried again, and stay empty until a
		// row shows a relation.
		if (currentTargets == null) {
			currentTargets = new HashSet<String>();
			emptyNodes.addAll(prgInfos.keySet());
		} else {
			allTargets.addAll(currentTargets);
			emptyNodes.addAll(currentTargets);
			currentTargets.clear();
		}
		// No rows gives an empty set, which ends expansion.
		if (results == null || results.length <= 0) {
			return currentTargets;
		}
		// One tick per row plus a fixed 300.
		monitor.setWorkRemaining(results.length + 300);
		stopCode.run();
		GraphNode stNode = null;
		String opid = null;
		String ooccid = null;
		for (int i = 0; i < results.length; i++) {
			String start = results[i][0];
			String occurid = results[i][18];
			String calledPrgTypeId = results[i][6];
			// Consecutive rows with the same start and occurrence id are extra lines of one call
			// and are skipped. When the called program type is known (not "-1"), every row is
			// handled.
			if (opid == null || !opid.equals(start) || ooccid == null || !ooccid.equals(occurid)
					|| !calledPrgTypeId.equals("-1")) {
				opid = start;
				ooccid = occurid;
				// This is the node whose relations are searched: the callee column in backward
				// mode, the caller column in forward mode. Any row for it shows it is not empty.
				String parent = isBackward ? results[i][4] : results[i][0];
				boolean rem = emptyNodes.remove(parent);
				L.debug("{} removed from empties={}", parent, rem);
				String child = results[i][4];
				String calledPrgName = results[i][5];
				String calledPrgAncestor = results[i][11];
				String prgTypeID = results[i][2];
				boolean showStandardSCLProcs = PreferenceUtils.isShowingSCLProcs();
				// Standard SCL procedures are dropped only in forward mode. The continue comes
				// before any node is created, so they never enter the graph.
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
				// Forward mode learns the callee's name. Backward mode learns the caller's name
				// but never overwrites one already known.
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
				// Column 9 is the path of the newly found program: the caller in backward mode,
				// the callee in forward mode.
				String startPath = isBackward ? prgPath : null;
				String childPath = isBackward ? null : prgPath;
				stNode = getNode(start, nodes, programs, startPath);
				String callingPrgAncestor = results[i][10];
				String ancestorId = null;
				if (isBackward) {
					ancestorId = results[i][12];
				}
				addProgramProperties(stNode, prgTypeID, callingPrgAncestor, start, startPath, ancestorId);
				// In backward mode the parent was the callee, so the caller is also taken off the
				// empty set. In forward mode start already equals parent.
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

				// An edge is added only when the statement path is present; otherwise both nodes
				// exist but stay unlinked.
				if (com.ez.mainframe.data.utils.Utils.filterNullValue(stmtPath) != null) {
					// Selection bounds come from columns 13, 15, 14, 16, in that order.
					TextSelectionInFile tsf = new TextSelectionInFile(stmtPath, prgTypeID, new String[] { results[i][13],
							results[i][15], results[i][14], results[i][16] });
					// No transaction in column 17 gives "true".
					String notViaTrasnsaction = (com.ez.mainframe.data.utils.Utils.filterNullValue(results[i][17]) == null) ? "true"
							: "false";
					// Backward mode stores a parent link on the callee, forward mode a following
					// link on the caller. The same attributes go on the link either way.
					if (isBackward) {
						follow.addParent(stNode);
						follow.setFollowingOrParentAttribute(stNode, "STMT_TYPE", results[i][7]);
						follow.setFollowingOrParentAttribute(stNode, "NOT SHOW".concat(results[i][7]),
								notViaTrasnsaction);
					} else {
						stNode.addFollowing(follow);
						stNode.setFollowingOrParentAttribute(follow, "STMT_TYPE", results[i][7]);
						stNode.setFollowingOrParentAttribute(follow, "NOT SHOW".concat(results[i][7]),
								notViaTrasnsaction);
					}
					// A call through a transaction also attaches that transaction to the callee as
					// a type 14 resource with statement type -2.
					if (resources != null && "false".equals(notViaTrasnsaction)) {
						handleResource(follow,
								com.ez.mainframe.data.utils.Utils.filterNullValue(results[i][17]),
								14, -2, resources);
					}
					addResourceProperty(follow, makeUniqueKey(results[i][7], stNode.getName()), tsf);
				}
				// The next id to expand is the newly found side: the caller in backward mode, the
				// callee in forward mode.
				String toAdd = start;
				if (!isBackward) {
					toAdd = child;
				}
				// allTargets keeps expanded ids from being queried again, so cycles end.
				if (!allTargets.contains(toAdd)) {
					String prgName = programs.get(Integer.valueOf(toAdd));
					// Excluded programs stay in the graph but are marked as not expanded.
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
	 * Drops from both input lists the ids whose program names match a restriction. Each id must
	 * parse as an integer and have a name in programs.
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
	 * match exactly. For example "*TMP" rejects "ABCTMP". With no restrictions every name is
	 * valid.
	 */
	private boolean isValidName(String name, String[] restrictions) {
		for (String patternEntry : restrictions) {
			String pattern = patternEntry.trim();
			if ((pattern.startsWith("*")) && (pattern.endsWith("*"))) {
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
	 * A whole-file selection is built only when a path is present.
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
	 * prgId, and ancestorId when present, must parse as integers. An empty ancestor name is stored
	 * as null.
	 */
	public static void addProgramProperties(GraphNode prgGraphNode, String prgTypeId, String prgAncestor, String prgId,
			String path, String ancestorId, TextSelectionInFile tsf) {
		prgGraphNode.addProperty("PROGRAM_TYPE_ID", prgTypeId);
		String ancestorName = (com.ez.mainframe.data.utils.Utils.filterNullValue(prgAncestor) != null && !prgAncestor.isEmpty()) ? prgAncestor
				: null;
		prgGraphNode.addProperty("ANCESTOR_NAME", ancestorName);
		if (com.ez.mainframe.data.utils.Utils.filterNullValue(ancestorId) != null) {
			prgGraphNode.addProperty("ANCESTOR_PRG_ID", Integer.valueOf(ancestorId));
		}
		String prgtype = com.ez.mainframe.data.utils.Utils.getPrgType(prgTypeId);

		prgGraphNode.addProperty("PROGRAM_ID", Integer.valueOf(prgId));
		// A given path always replaces Node_Mainframe. Without one, an empty-path node is added
		// only if none exists, so a node first seen without a path is upgraded later but never
		// downgraded.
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
		// Single target, forward only, no limit. With one program passed in, the first returned
		// node is the target's.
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

		// 170 ticks: 130 for the resource procedure plus 10 each for files, printer files, jobs
		// and TPMSX.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 170);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.resources.taskName"));

		collectResources4Graph(programs, nodes, resources, monitor.newChild(130));

		Set<Integer> prgsTypeID = new HashSet<Integer>();
		for (GraphNode pNode : nodes.values()) {
			// Every node must already carry a numeric PROGRAM_TYPE_ID, as set by
			// addProgramProperties.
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

		// Printer files use the file type list without 13 and 19. Jobs are looked up only in
		// backward mode.
		if (prgsTypeID.contains(1) || prgsTypeID.contains(3) || prgsTypeID.contains(10)
				|| prgsTypeID.contains(11) || prgsTypeID.contains(2) || prgsTypeID.contains(8)
				|| prgsTypeID.contains(15) || prgsTypeID.contains(16)) {
			getPrinterFile(programs, nodes, resources, monitor.newChild(10));
			if (isBackward) {
				getJobs(programs, nodes, resources, monitor.newChild(10));
			}
		}

		if (prjIdSg.getProjectInfo().isVME() && prgsTypeID.contains(1)) {
			getTPMSX(programs, nodes, resources, monitor.newChild(10));
		}

		// Gives back the ticks of skipped steps.
		monitor.setWorkRemaining(0);
	}

	/*
	 * Will call the procedure for all data types and will perform the resource handling
	 */
	private void collectResources4Graph(Map<Integer, String> programs, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources,
			IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 160);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "collect.resources.taskName"));

		// The procedure is given program names, not ids.
		List<String> inpt = new ArrayList<String>();
		inpt.addAll(programs.values());
		String[][] results = Utils.runProc("ProgramCallGraph", inpt, EZSourceDataType.String, prjIdSg.getProjectName());
		Map<Integer, Pair<Set<Integer>, Set<String[]>>> resourcesWUDetailsByType = new HashMap<Integer, Pair<Set<Integer>, Set<String[]>>>();
		if (results != null) {
			// Rows are grouped by resource type from column 12. Ids from column 11 are kept
			// without repeats. Rows are kept as arrays, which a HashSet compares by identity, so
			// no rows are merged.
			for (String[] cols : results) {
				Integer resType = Integer.valueOf(cols[12]);
				if (resourcesWUDetailsByType.get(Integer.valueOf(cols[12])) != null) {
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
		// All remaining work goes to the loop, one tick per resource type.
		monitor.setWorkRemaining(120);
		SubMonitor loopProgress = monitor.newChild(120);
		loopProgress.setWorkRemaining(resourcesWUDetailsByType.size());
		for (Integer resType : resourcesWUDetailsByType.keySet()) {
			Pair<Set<Integer>, Set<String[]>> details = resourcesWUDetailsByType.get(resType);
			// Resource types without a case are ignored.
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

	
	private void getPrinterFile(Map<Integer, String> programs, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources,
			IProgressMonitor pmonitor) {
		int workRemaining = 100;
		SubMonitor monitor = SubMonitor.convert(pmonitor, workRemaining);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.printerfiles.taskName"));

		List<String> inpt = new ArrayList<String>();
		inpt.addAll(programs.values());
		String[][] results = Utils.runProc("EZReports_ProgGraf_printerFile", inpt, EZSourceDataType.String,
				prjIdSg.getProjectName());
		if (results != null) {
			// Column 12 is the program id. Rows for programs not in the graph, or without a name,
			// are skipped.
			for (String[] cols : results) {
				String pid = cols[12];
				GraphNode pNode = nodes.get(pid);
				String pName = programs.get(Integer.valueOf(pid));
				if (pNode == null || pName == null) {
					continue;
				}
				String prgType = (String) pNode.getProperty("PROGRAM_TYPE_ID");
				String fileName = cols[10];
				int stmtType = Integer.valueOf(cols[2]);
				int fileType = 70;
				GraphNode resNode = handleResource(pNode, fileName, fileType, stmtType, resources);
				resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(fileName,
						ResultElementType.PRINTER_FILE.getDisplayName()));
				TextSelectionInFile tsf = new TextSelectionInFile(cols[9], prgType, new String[] { cols[5], cols[7],
						cols[6], cols[8] });
				addResourceProperty(resNode, makeUniqueKey(cols[2], pName), tsf);
				// The file id segment is created once per resource node and reused by later rows.
				EZSourceFileIDSg fIdSg = (EZSourceFileIDSg) resNode
						.getProperty("resourceIdSg");
				if (fIdSg == null) {
					fIdSg = new EZSourceFileIDSg(fileName, fileType);
					resNode.addProperty("resourceIdSg", fIdSg);
				}
				// stopCode runs after each row.
				stopCode.run();
			}
		}
		monitor.done();
	}

}
