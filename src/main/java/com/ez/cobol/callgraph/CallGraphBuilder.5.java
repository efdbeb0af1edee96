package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.results.ResultElementType;
import com.ez.mainframe.data.utils.AdabasUtils;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.gui.properties.GenericProgramRelatedNode;
import com.ez.workspace.model.segments.EZSourceAdabasIDSg;
import com.ez.workspace.model.segments.EZSourceCLFileIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceScreenIDSg;
import com.ez.workspace.model.segments.EZSourceSmartScreenIDSg;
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
 * Adds resource nodes (Adabas and Natural views, ADS maps, SMART screens and CL files) to program
 * nodes that are already in the call graph. Each method first queries details for the IDs in
 * wuDetails.getFirst(), then walks the reference rows in wuDetails.getSecond().
 */
public class CallGraphBuilder {

	private static final Logger L = LoggerFactory.getLogger(CallGraphBuilder.class);

	/**
	 * Must be set before any of these methods run, because every loop calls it without a null
	 * check.
	 */
	Runnable stopCode;

	/**
	 * Stays null until assigned, and every query reads the project name from it, so it must be set
	 * before any resource lookup.
	 */
	private EZSourceProjectIDSg prjIdSg = null;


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
		// SubMonitor.convert accepts a null monitor, and the 100 units are released by done() at
		// the end.
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.adabasview.taskName")); //$NON-NLS-1$
		Collection<Integer> adabasIDs = wuDetails.getFirst();
		// build parameter types
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[adabasIDs.size()]);
		Collections.fill(types, EZSourceDataType.Integer);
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
				// The value array is reordered from the query columns to [file name, db name, file
				// ID], the order handleAdabas reads it in. If a view ID comes back twice, the
				// later row replaces the earlier one.
				adabasDetails.put(cols[0], new String[] {
						cols[2], // AdabasFileName
						cols[3],  // AdabasDbName
						cols[1] // AdabasFileID
				});	

				// stopCode runs once per row, so whatever it checks happens between rows and never
				// in the middle of one.
				stopCode.run();
			}
			handleAdabas(programs, wuDetails, nodes, resources, adabasDetails);
		} else {
			// An empty or null result skips the node step entirely, and the query text is logged
			// at debug level so it can be run by hand.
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
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.adabasview.taskName")); //$NON-NLS-1$
		Collection<Integer> adabasIDs = wuDetails.getFirst();
		// build parameter types
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[adabasIDs.size()]);
		Collections.fill(types, EZSourceDataType.Integer);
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
				,adabasIDs, EZSourceDataType.Integer, prjIdSg.getProjectName(), monitor); 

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
			L.info("no results for NaturalView; ids={}", adabasIDs); //$NON-NLS-1$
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
	 * Attaches one Adabas resource node per reference row whose program has both a graph node and
	 * a name. Rows for unknown programs are skipped silently, and rows whose view has no details
	 * are only logged.
	 */
	private void handleAdabas(Map<Integer, String> programs,
			Pair<Set<Integer>, Set<String[]>> wuDetails, Map<String, GraphNode> nodes,
			Map<Integer, List<GraphNode>> resources, 
			Map<String, String[]> adabasDetails) {
		// Each row of the second set describes one reference from a program: cols[9] is the
		// program ID and must parse as an integer, cols[11] is the resource ID looked up in
		// adabasDetails, cols[3] is the statement type, cols[8] is the source file and cols[4] to
		// cols[7] are the position values.
		for (String[] cols : wuDetails.getSecond()) {
			String pid = cols[9];
			GraphNode pNode = nodes.get(pid);
			String pName = programs.get(Integer.valueOf(pid));
			if (pNode != null && pName != null) {
				// The program type is copied into each TextSelectionInFile so the reference
				// location opens in the program's own source type.
				String prgTypeId = (String) pNode.getProperty("PROGRAM_TYPE_ID"); //$NON-NLS-1$
				String[] details = adabasDetails.get(cols[11]);
				if (details != null) {
					String adabFile = details[0];
					String dbName = details[1];		
					String adabasName =AdabasUtils.getListableName(adabFile, dbName);
					String adabFileId = details.length > 2 ? details[2] : null;
					int type = Integer.valueOf(cols[3]);
					GraphNode resNode = handleResource(pNode, adabasName, 56, type, resources, cols[13]);
					resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(adabasName,  ResultElementType.ADABAS.getDisplayName())); //$NON-NLS-1$
					// The positions go in as cols[4], cols[6], cols[5], cols[7], not in column
					// order; keep this order the same in every method that builds a
					// TextSelectionInFile.
					TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[] { cols[4], cols[6], cols[5], cols[7]});
					addResourceProperty(resNode, makeUniqueKey(cols[3], pName), tsf);
					// Several references can resolve to the same resource node, so the ID segment
					// is built only by the first one that reaches it. Later rows add their
					// locations but leave the name, number and db of that first segment unchanged.
					EZSourceAdabasIDSg adabasIdSg = (EZSourceAdabasIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
					if (adabasIdSg == null) {
						adabasIdSg = new EZSourceAdabasIDSg(adabasName);
						// The numeric file ID is set only when it is present and not empty. It
						// must then parse as an integer, or valueOf throws NumberFormatException.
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
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.adsmap.taskName")); //$NON-NLS-1$
		String[][] results = Utils.runProc("EZReports_ProgGraf_ads_map", wuDetails.getFirst(), //$NON-NLS-1$
				EZSourceDataType.Integer, prjIdSg.getProjectName());
		Map<String, String[]> adsMapsDetails = new HashMap<String, String[]>();
		// The first column is the resource ID and becomes the key. Each whole row is kept so that
		// later code can read the name, position and path columns by index.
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
				int stmtType = Integer.valueOf(cols[3]);
				GraphNode resNode = handleResource(pNode, adsMapName, 95, stmtType, resources);
				resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(adsMapName,ResultElementType.ADS_MAP.getDisplayName())); //$NON-NLS-1$
				TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[] { cols[4], cols[6], cols[5], cols[7]});
				addResourceProperty(resNode, makeUniqueKey(cols[3], pName), tsf);
				EZSourceScreenIDSg scrIdSg = (EZSourceScreenIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
				// The screen ID segment is created once per resource node, from the first
				// reference. cols[11] and adsMapDetails[7] must both parse as integers.
				if (scrIdSg == null) {
					Integer screenID =Integer.valueOf(cols[11]);
					scrIdSg = new EZSourceScreenIDSg(screenID, adsMapName, 118, Integer.valueOf(adsMapDetails[7]));
					resNode.addProperty("resourceIdSg", scrIdSg); //$NON-NLS-1$			
				}
				// location of the ADS map source, when known
				String adsMapPath = adsMapDetails[6];
				// The file property is added only when a map source path is present. Its positions
				// are read in the order 2, 4, 3, 5, matching the 4, 6, 5, 7 order used for the
				// program reference.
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
				int stmtType = Integer.valueOf(cols[3]);
				GraphNode resNode = handleResource(pNode, scrName, 69, stmtType, resources);
				resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(scrName, ResultElementType.SMART_SCREEN.getDisplayName())); //$NON-NLS-1$
				TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[] { cols[4], cols[6], cols[5], cols[7]});
				addResourceProperty(resNode, makeUniqueKey(cols[4], pName), tsf);
				EZSourceSmartScreenIDSg scrIdSg = (EZSourceSmartScreenIDSg) resNode.getProperty("resourceIdSg"); //$NON-NLS-1$
				if (scrIdSg == null) {
					scrIdSg = new EZSourceSmartScreenIDSg(scrName);
					resNode.addProperty("resourceIdSg", scrIdSg); //$NON-NLS-1$			
				}
				// location of the screen source, when known
				String screenPath = screenDetails[6];
				if (com.ez.mainframe.data.utils.Utils.filterNullValue(screenPath) != null) {
					// Here the program type argument is null, unlike the ADS map branch, which
					// passes a fixed type ID.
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
		SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.clfiles.taskName")); //$NON-NLS-1$
		// makes the mapping between the CL file IDs and the CL file name
		String clFilesQuery = "select CLFiles.ID, CLFiles.FileName from CLFiles" //$NON-NLS-1$
				+ " where CLFiles.ID IN (Select * from #numeric_param_temp)"; //$NON-NLS-1$
		Collection<Integer> clIDs = wuDetails.getFirst();

		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[clIDs.size()]);
		Collections.fill(types, EZSourceDataType.Integer);

		String[][] results = Utils.runSQLQuery(clFilesQuery, clIDs, EZSourceDataType.Integer, prjIdSg.getProjectName(), monitor);		
		Map<String, String> clFilesDetails = new HashMap<String, String>();
		// Maps each CL file ID to its file name. Duplicate IDs keep the last name returned.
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
				// The file type is fixed for CL files. The name comes from the ID map filled above
				// and is keyed by the reference's resource ID.
				String fileName = clFilesDetails.get(cols[11]);
				int stmtType = Integer.valueOf(cols[3]);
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

}
