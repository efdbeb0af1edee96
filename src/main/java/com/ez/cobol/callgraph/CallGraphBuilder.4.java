package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.results.ResultElementType;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.gui.properties.GenericProgramRelatedNode;
import com.ez.workspace.model.segments.EZSourceDALIDSg;
import com.ez.workspace.model.segments.EZSourceDDCLElementIDSg;
import com.ez.workspace.model.segments.EZSourceIDMSRecordIDSg;
import com.ez.workspace.model.segments.EZSourceIDMSSetIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceScreenIDSg;
import com.ez.workspace.model.segments.EZSourceTransactionIDSg;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds call-graph resource nodes for DAL, transactions, IDMS sets and records, Natural maps and
 * Adabas files, and links each one to the program nodes that use it.
 */
public class CallGraphBuilder {

	private static final Logger L = LoggerFactory.getLogger(CallGraphBuilder.class);

	/**
	 * Run after each processed row.
	 */
	Runnable stopCode;

	/**
	 * Every get* method dereferences this without a null check, so it must be set before any of
	 * them runs.
	 */
	private EZSourceProjectIDSg prjIdSg = null;

	/**
	 * Usage rows are read by fixed column: 9 is the program ID, 11 the resource ID, 3 the access
	 * type, 8 the file, and 4 to 7 the positions. Rows whose program has no node or no name are
	 * skipped.
	 */
	private void getDAL(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.dal.taskName")); //$NON-NLS-1$

		// The IN list comes from the temp table #numeric_param_temp, not from placeholders in the
		// SQL text.
		String dalQuery = "select Resources.ResourceID, Resources.Name, Resources.OccurID from Resources "
				+ "where Resources.ResourceID IN (Select * from #numeric_param_temp)";
		Collection<Integer> dalID = wuDetails.getFirst();
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[dalID.size()]);
		Collections.fill(types, EZSourceDataType.Integer);

		String[][] results = Utils.runSQLQuery(dalQuery, dalID, EZSourceDataType.Integer, prjIdSg.getProjectName(),
				monitor);
		Map<String, Pair<String, String>> dalDetails = new HashMap<String, Pair<String, String>>();
		for (String[] cols : results) {
			// Maps resource ID to (name, OccurID). OccurID is stored on the node's ID segment only
			// when that segment is first created.
			dalDetails.put(cols[0], new Pair<>(cols[1], cols[2]));
			stopCode.run();
		}

		for (String[] cols : wuDetails.getSecond()) {
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			// The node map is keyed by the ID string and the program map by Integer. A non-numeric
			// cols[9] throws NumberFormatException here.
			String pName = programs.get(Integer.valueOf(pid));
			if (pNode == null || pName == null) {
				continue;
			}
			String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID");
			Pair<String, String> p = dalDetails.get(cols[11]);
			String dalName = p.getFirst();
			String occID = p.getSecond();
			int type = Integer.valueOf(cols[3]);

			GraphNode resNode = handleResource(pNode, dalName, 189, type, resources, cols[13]);
			resNode.addProperty("Node_Mainframe",
					new GenericProgramRelatedNode(dalName, ResultElementType.DAL.getDisplayName()));
			// Positions go in column order 4, 6, 5, 7. The other builders use the same order, so
			// change them together.
			TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId,
					new String[] { cols[4], cols[6], cols[5], cols[7] });
			addResourceProperty(resNode, makeUniqueKey(cols[3], pName), tsf);
			EZSourceDALIDSg dalIdSg = (EZSourceDALIDSg) resNode.getProperty("resourceIdSg");
			// A resource node can be reached from several rows. Only the first row to reach it
			// sets the ID segment, and later rows keep it.
			if (dalIdSg == null) {
				dalIdSg = new EZSourceDALIDSg(dalName);
				dalIdSg.setVirtual(occID);
				resNode.addProperty("resourceIdSg", dalIdSg);
			}
			stopCode.run();
		}

		monitor.done();
	}

	private void getTransactions(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.transactions.taskName"));

		String transactionsQuery = "select Resources.ResourceID, Resources.Name from Resources "
				+ "where Resources.ResourceID IN (Select * from #numeric_param_temp)";
		Collection<Integer> transactionsID = wuDetails.getFirst();
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[transactionsID.size()]);
		Collections.fill(types, EZSourceDataType.Integer);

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
			int type = Integer.valueOf(cols[3]);

			GraphNode resNode = null;
			// Unlike DAL and Natural maps, transactions pass no cols[13] to handleResource.
			resNode = handleResource(pNode, trName, 14, type, resources);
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
			// Result rows are keyed by column 0, the set ID, and usage rows look them up through
			// cols[11].
			String[] setDetails = setsDetails.get(cols[11]);
			String setName = setDetails[1];
			int type = Integer.valueOf(cols[3]);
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
			// VME projects take the DDCL element and source location from columns 8 to 12 of the
			// definition row. Other projects take the location from columns 2 to 6.
			if (prjIdSg.getProjectInfo().isVME()) {
				EZSourceDDCLElementIDSg ddclSg = (EZSourceDDCLElementIDSg) resNode.getProperty("secondIdSg");
				if (ddclSg == null) {
					Integer ddclElementId = null;
					// An empty or null column 8 leaves the DDCL element ID null, and the segment
					// is still created. A non-numeric value throws.
					if (com.ez.mainframe.data.utils.Utils.filterNullValue(setDetails[8]) != null) {
						ddclElementId = Integer.parseInt(setDetails[8]);
					}
					// 10 here and 3 for records are the element kinds passed to the DDCL segment.
					ddclSg = new EZSourceDDCLElementIDSg(setName, 10, ddclElementId);
					resNode.addProperty("secondIdSg", ddclSg);
				}

				// The file location is added only when column 9 holds a value. Only columns 10 and
				// 12 are passed as positions.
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
			// Same layout as the set definitions: column 1 is the name, columns 2 to 6 the
			// location outside VME, and columns 8 to 12 the VME DDCL details.
			String[] recordDetails = recordsDetails.get(cols[11]);
			String recName = recordDetails[1];
			int type = Integer.valueOf(cols[3]);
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

	private void getNaturalMaps(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails,
			Map<String, GraphNode> nodes, Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.natmaps.taskName"));

		Map<String, String[]> natMapsDetails = new HashMap<String, String[]>();
		String[][] results2 = Utils.runProc("EZReports_ProgGraf_natural_map", wuDetails.getFirst(),
				EZSourceDataType.Integer, prjIdSg.getProjectName());
		for (String[] cols : results2) {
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
			// Prefixes the map set so equal map names in different sets get different node names.
			// For example, set "MS1" and map "MAP1" give "MS1-MAP1", while an empty set leaves
			// just "MAP1".
			String uniquemapName = mapSetName != null && !mapSetName.isEmpty() ? mapSetName.concat("-").concat(mapName)
					: mapName;
			int type = Integer.valueOf(cols[3]);
			TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId,
					new String[] { cols[4], cols[6], cols[5], cols[7] });
			GraphNode resNode = handleResource(pNode, uniquemapName, 61, type, resources,
					cols[13]);
			resNode.addProperty("Node_Mainframe",
					new GenericProgramRelatedNode(uniquemapName, ResultElementType.NATURAL_MAP.getDisplayName()));
			addResourceProperty(resNode, makeUniqueKey(cols[3], pName), tsf);
			EZSourceScreenIDSg scrIdSg = (EZSourceScreenIDSg) resNode.getProperty("resourceIdSg");
			if (scrIdSg == null) {
				// The screen segment takes the bare map name, not the prefixed one. Its ID comes
				// from cols[11] and its last argument from cols[12], and both must be numeric.
				Integer screenID = Integer.valueOf(cols[11]);
				scrIdSg = new EZSourceScreenIDSg(screenID, mapName, 120,
						Integer.valueOf(cols[12]));
				resNode.addProperty("resourceIdSg", scrIdSg);
			}
			// Column 7 is the map's source file. The location is added only when it is non-empty.
			if (natMapDetails[7] != null && !natMapDetails[7].isEmpty()) {
				tsf = new TextSelectionInFile(natMapDetails[7], Integer.toString(10061),
						new String[] { natMapDetails[3], natMapDetails[5], natMapDetails[4], natMapDetails[6] });
				resNode.addProperty("File property", tsf);
			}
			stopCode.run();
		}

		monitor.done();
	}

	private void getAdabas(Map<Integer, String> programs, Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {

		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.adabas.taskName"));

		// FileID is selected twice so column 0 can act as the key while column 1 is kept in the
		// value. The file and database names fall back to their numbers as text when no mainframe
		// name exists.
		String sql = "SELECT AdabasFiles.FileID, AdabasFiles.FileID, (CASE WHEN MFAdabasFiles.FileName IS NOT NULL THEN MFAdabasFiles.FileName"
				+ "          ELSE CONVERT(varchar(16), AdabasFiles.FileNumber) END) as fName , (CASE WHEN MFAdabasDB.DBName IS "
				+ " NOT NULL THEN MFAdabasDB.DBName          ELSE CONVERT(varchar(16), AdabasDatabases.DBNumber) END) as db"
				+ " FROM AdabasFiles  INNER JOIN AdabasDatabases ON AdabasDatabases.AdabasDBID=AdabasFiles.AdabasDBID"
				+ "  LEFT JOIN MFAdabasFiles ON MFAdabasFiles.FileNumber=AdabasFiles.FileNumber "
				+ " LEFT JOIN MFAdabasDB ON MFAdabasDB.DBNumber= AdabasDatabases.DBNumber "
				+ "WHERE AdabasFiles.FileID IN (Select * from #numeric_param_temp)";

		Collection<Integer> adabasIDs = wuDetails.getFirst();
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[adabasIDs.size()]);
		Collections.fill(types, EZSourceDataType.Integer);

		String[][] results = Utils.runSQLQuery(sql, adabasIDs, EZSourceDataType.Integer, prjIdSg.getProjectName(), monitor);
		// An empty result only logs the query and adds no Adabas nodes. The other builders have no
		// such check.
		if (results == null || results.length <= 0) {
			L.info("no results for Adabas from CobolDirectCall; ids={}", adabasIDs);
			L.debug(sql);
		} else {
			Map<String, String[]> adabasDetails = new HashMap<String, String[]>();
			for (String[] cols : results) {
				// The columns are reordered to { file name, database name, FileID } for
				// handleAdabas.
				adabasDetails.put(cols[0], new String[] { cols[2], cols[3], cols[1] });
				stopCode.run();
			}
			handleAdabas(programs, wuDetails, nodes, resources, adabasDetails);
		}
		// Runs on both branches, so the monitor is always completed.
		monitor.done();
	}

}
