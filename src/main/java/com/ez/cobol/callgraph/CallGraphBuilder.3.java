package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.results.ResultElementType;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.gui.properties.GenericProgramRelatedNode;
import com.ez.workspace.model.segments.EZSourceDBIIDSg;
import com.ez.workspace.model.segments.EZSourceFileIDSg;
import com.ez.workspace.model.segments.EZSourceIMSDBIDSg;
import com.ez.workspace.model.segments.EZSourceIMSDatabaseIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceQueueIDSg;
import com.ez.workspace.model.segments.EZSourceQueueManagerIDSg;
import com.ez.workspace.model.segments.EZSourceScreenIDSg;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Adds resource nodes (files, IMS databases and resources, MQ queues and managers, BMS maps, DBI
 * tables) for the programs in the graph. Each method first resolves resource names by id, then
 * walks the call rows, attaching a node and its call site to each known program.
 */
public class CallGraphBuilder {
	/**
	 * Run after every processed row, many times per build. It must be set before any get method
	 * runs, because it is called without a null check.
	 */
	Runnable stopCode;

	/**
	 * It must be set before any get method runs; every query uses its project name and getFiles
	 * its project info.
	 */
	private EZSourceProjectIDSg prjIdSg = null;

	private void getFiles(Map<Integer, String> programs, Map<String, GraphNode> nodes, 
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.files.taskName")); //$NON-NLS-1$
		List<String> inpt = new ArrayList<>();
		inpt.addAll(programs.values());
		// The procedure is chosen by the project's VME flag; both take the same program names and
		// return the same columns.
		String proc = (prjIdSg.getProjectInfo().isVME() ? "EZReports_ProgGraf_fileWithoutPrinterFile_VME" : "EZReports_ProgGraf_fileWithoutPrinterFile"); //$NON-NLS-1$ //$NON-NLS-2$
		String[][] results = Utils.runProc(proc, inpt, EZSourceDataType.String, prjIdSg.getProjectName());
		if (results != null) {
			for (String[] cols : results) {
				// pick program
				String pid = cols[12];
				// nodes is keyed by the id string and programs by its Integer value. Rows whose
				// program is in only one of the two maps are skipped. A non-numeric id throws
				// NumberFormatException before the check.
				GraphNode pNode = nodes.get(pid);
				String pName = programs.get(Integer.valueOf(pid));
				if (pNode != null && pName != null) {
					String prgType = (String) pNode.getProperty("PROGRAM_TYPE_ID"); //$NON-NLS-1$

					int fileType = 9;
					// check spool or printer file
					if ("16".equalsIgnoreCase(cols[11])) {
						fileType = 71;
					}
					String logicalName = cols[3];
					String physicalFileName = cols[13];
					String fileName = null;
					// Name examples: physical "A.B" with logical "F1" gives "A.B(F1)"; no physical
					// name gives "(F1)"; a null logical name gives "A.B". If both are null, string
					// concatenation yields "(null)".
					if (physicalFileName == null || physicalFileName.isEmpty()) {
						fileName = "(" + logicalName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						fileName = physicalFileName + (logicalName != null ? "(" + logicalName + ")" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
					// add resource to graph
					int stmtType = Integer.valueOf(cols[2]);
					GraphNode resNode = handleResource(pNode, fileName, fileType, stmtType, resources);
					resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(fileName, ResultElementType.FILE.getDisplayName())); //$NON-NLS-1$
					// add call info to resource node
					TextSelectionInFile tsf = new TextSelectionInFile(cols[9], prgType, new String[] { cols[5], cols[7], cols[6], cols[8] });
					String key = makeUniqueKey(cols[2], pName);
					// The position array in tsf is built from columns 5, 7, 6, 8, not in ascending
					// order. Every method uses the same order, and the BMS branch labels it line,
					// offset, column and line length.
					addResourceProperty(resNode, key, tsf);
					// add the resource ID segment
					EZSourceFileIDSg fIdSg = (EZSourceFileIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
					// The segment is created only when the node has none, so the first row
					// reaching a node fixes its logical name and type. Later rows for the same
					// node leave it as it is.
					if (fIdSg == null) {
						// The segment prefers the logical name and falls back to the physical one.
						fIdSg = new EZSourceFileIDSg(logicalName != null ? logicalName : physicalFileName, fileType);
						resNode.addProperty("resourceIdSg", fIdSg); //$NON-NLS-1$
					}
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
	 * Rows in wuDetails.getSecond() share one layout: cols[9] program id, cols[11] resource id,
	 * cols[3] statement type, cols[8] source file, cols[4] to cols[7] position, cols[12] resource
	 * type. getFirst() holds the resource ids fed to the name query.
	 */
	private void getImsDb(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes, 
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.imsdb.taskName")); //$NON-NLS-1$
		// get IMS DBs names and access type
		String imsDBQuery = "select IMSDBInfo.DBId, IMSDBInfo.DBName, IMSDBInfo.AccessTypeId from IMSDBInfo " + //$NON-NLS-1$
				" where IMSDBInfo.DBId IN (Select * from #numeric_param_temp)"; //$NON-NLS-1$

		Collection<Integer> imsID = wuDetails.getFirst();
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[imsID.size()]);
		Collections.fill(types, EZSourceDataType.Integer);

		String[][] results = Utils.runSQLQuery(imsDBQuery, imsID, EZSourceDataType.Integer, prjIdSg.getProjectName(), monitor);
		
		Map<String, Pair<String, Integer>> imsDetails = new HashMap<>();
		for (String[] cols : results) {
			// A null access type is kept as null and later stored as IMSDB_DATABASE_TYPE.
			Integer accessType = (cols[2] == null ? null : Integer.valueOf(cols[2]));
			// Keys are the id strings returned by the query, matched against cols[11] of the call
			// rows.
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
				int stmtType = Integer.valueOf(cols[3]);
				int resType = Integer.valueOf(cols[12]);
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
				// Unlike resourceIdSg, these two properties are written on every row, so the last
				// row for a node wins.
				resNode.addProperty("IMSDB_DATABASE_TYPE", accessType); //$NON-NLS-1$
				resNode.addProperty("IMSDB_DATABASE_ID", Integer.valueOf(cols[11])); //$NON-NLS-1$
				stopCode.run();
			}
		}

		monitor.done();
	}

	private void getImsTerminalOrTransaction(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes, 
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.imsdb.taskName")); //$NON-NLS-1$
		// get IMS resource names
		String imsQuery = "select Resources.ResourceID, Resources.Name from Resources " + //$NON-NLS-1$
				"where Resources.ResourceID IN (Select * from #numeric_param_temp)"; //$NON-NLS-1$

		Collection<Integer> imsID = wuDetails.getFirst();
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[imsID.size()]);
		Collections.fill(types, EZSourceDataType.Integer);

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
				int stmtType = Integer.valueOf(cols[3]);
				int resType = Integer.valueOf(cols[12]);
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
					// Unlike the IMS database segment, this one also takes the resource type from
					// cols[12].
					idSg = new EZSourceIMSDBIDSg(name, resType);
					resNode.addProperty("resourceIdSg", idSg); //$NON-NLS-1$
				}
				stopCode.run();
			}
		}
		
		monitor.done();
	}

	
	private void getQueues(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes, 
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.queues.taskName")); //$NON-NLS-1$
		// get MQ Queues names
		String qsQuery = "select MQQueues.QueueID, MQQueues.QueueName from MQQueues " + //$NON-NLS-1$
				"where MQQueues.QueueID IN (Select * from #numeric_param_temp)"; //$NON-NLS-1$
		Collection<Integer> qsID = wuDetails.getFirst();
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[qsID.size()]);
		Collections.fill(types, EZSourceDataType.Integer);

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
				int type = Integer.valueOf(cols[3]);
				// Queue nodes always use resource type 81, whatever the row holds.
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

	private void getQueuesManager(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes, 
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.mqmanager.taskName")); //$NON-NLS-1$
		// get queue managers names
		String managersQuery = "select MQQueueManagers.QueueManagerID, MQQueueManagers.QueueManagerName from MQQueueManagers "
				+ "where MQQueueManagers.QueueManagerID IN (Select * from #numeric_param_temp)"; //$NON-NLS-1$
		Collection<Integer> qManagerID = wuDetails.getFirst();
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[qManagerID.size()]);
		Collections.fill(types, EZSourceDataType.Integer);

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
				int type = Integer.valueOf(cols[3]);
				// Queue manager nodes always use resource type 79.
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

	private void getBMS(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes, 
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.bms.taskName")); //$NON-NLS-1$
		// resource itself
		Map<String, String[]> bmsMapsDetails = new HashMap<>();
		// get BMS names for all the bms IDs from the call statements
		String[][] results2 = Utils.runProc("EZReports_ProgGraf_map", wuDetails.getFirst(), //$NON-NLS-1$
				EZSourceDataType.Integer, prjIdSg.getProjectName());

		// The whole row is kept because columns 1 to 8 are read later for names, positions and the
		// group id.
		if (results2 != null && results2.length > 0) {
			for (String[] cols : results2) {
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
				// cols[11] must match cols[0] of a procedure row; the array is indexed without a
				// check, so an unmatched screen id throws a NullPointerException.
				String[] bmsMapDetails = bmsMapsDetails.get(cols[11]);
				String bmsName = bmsMapDetails[1];
				String mapSetName = bmsMapDetails[7];
				// With mapset "MS1" and map "M1" the node name is "MS1-M1". A null or empty mapset
				// gives just "M1", so equal map names in different mapsets still get different
				// node names.
				String uniqueBmsName = mapSetName != null && !mapSetName.isEmpty() ? mapSetName.concat("-").concat(bmsName) : bmsName; //$NON-NLS-1$
				int type = Integer.valueOf(cols[3]);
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
					// The segment keeps the bare map name, not uniqueBmsName; the mapset is set
					// separately. The group id is parsed from bmsMapDetails[8].
					scrIdSg = new EZSourceScreenIDSg(screenID, bmsName, 119, Integer.valueOf(bmsMapDetails[8]));
					scrIdSg.setMapSet(mapSetName);
					resNode.addProperty("resourceIdSg", scrIdSg); //$NON-NLS-1$
				}
				// add call info to graphic file if any
				if (bmsMapDetails[6] != null && !bmsMapDetails[6].isEmpty()) {
					// repFileName, type, line, offset, colAndlinelenght
					tsf = new TextSelectionInFile(bmsMapDetails[6], Integer.toString(10006), new String[] { bmsMapDetails[2], bmsMapDetails[4], bmsMapDetails[3], bmsMapDetails[5] });
				}
				// Set on every row, so the last row wins. It points at the map's own source (type
				// 10006) when bmsMapDetails[6] is non-empty, otherwise at the program's call site.
				resNode.addProperty("File property", tsf); //$NON-NLS-1$
				stopCode.run();
			}
		}

		monitor.done();
	}

	private void getDBITable(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes, 
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.dbi.taskName")); //$NON-NLS-1$
		// get DBI table names
		String dbiQuery = "select Resources.ResourceID, Resources.Name from Resources where Resources.ResourceID IN (Select * from #numeric_param_temp)"; //$NON-NLS-1$
		Collection<Integer> dbiIDs = wuDetails.getFirst();
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[dbiIDs.size()]);
		Collections.fill(types, EZSourceDataType.Integer);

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
				int type = Integer.valueOf(cols[3]);
				// Only this method passes an extra column, cols[13], to handleResource.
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
}
