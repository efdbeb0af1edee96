/*
 * Static helpers for the mainframe call graph: they run stored procedures and SQL queries against
 * a project's repository connection, tag graph nodes and edges with source locations for
 * go-to-source, fill the legend and open editors. The project-name overloads look up an
 * IMFProjectHandler through the connection service, run a callback under a shared lock, and pass
 * the result out through a one-slot array, because an anonymous class can only capture final
 * variables. The connection overloads make the real call. Most database failures are logged and
 * turned into a null result rather than thrown, so callers must check for null.
 */
package com.ez.cobol.callgraph.utils;

import com.ez.cobol.callgraph.CallgraphNodeLegendInfo;
import com.ez.cobol.callgraph.internal.Activator;
import com.ez.cobol.callgraph.internal.Messages;
import com.ez.common.ui.ImageDescriptorProvider;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.Pair;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.gui.utils.ShowSelectGoToSourceDialog;
import com.ez.mainframe.model.StatementNode;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.scl.procedures.SCLProceduresReader;
import com.ez.workspace.analysis.graph.gui.LegendPanel;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.tomsawyer.graph.TSGraphMember;
import com.tomsawyer.graphicaldrawing.TSEEdge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {

	public static final String COPYRIGHT = "\n\n" + //$NON-NLS-1$
			"Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
			"5737-B16\n" + //$NON-NLS-1$
			"\u00a9 Copyright Example Vendor Inc. 2003, 2021.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure\n" + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n"; //$NON-NLS-1$

	private static final Logger LOG = LoggerFactory.getLogger(Utils.class);

	/**
	 * Stored procedure called by searchAfterMappedProgram, which passes the transaction names as
	 * String parameters.
	 */
	private static final String EZ_TRANSACTION_TO_PROGRAMS_PROCEDURE = "EZReports_TransactionCallgraph_Selective";

	/**
	 * Convenience form with no positional procedure parameters; it delegates to the five-argument
	 * project overload with an empty array.
	 */
	public static String[][] runProc(String procName, Collection params, EZSourceDataType type,
			String prjName) {
		return runProc(procName, new String[0], params, type, prjName);
	}

	/**
	 * Runs the procedure under a shared project lock with a NullProgressMonitor, so no progress is
	 * reported. Any exception from the service lookup, the lock or the callback is logged, and the
	 * method returns whatever the slot holds, which stays null when the callback never ran.
	 */
	public static String[][] runProc(final String procName, final String[] procParam, final Collection params, final EZSourceDataType type, String prjName) {
		// One-element holder written from inside the anonymous runnable, where a local variable
		// could not be reassigned.
		final String[][][] res = new String[1][][];
		try {
			IMFConnectionService service = ServiceUtils.getService(IMFConnectionService.class);
			IMFProjectHandler ph = service.getProjectHandler(prjName, null);
			ph.executeWithLock(ph, new IMFRunnable() {
				@Override
				public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
					res[0] = runProc(conn, procName, procParam, params, type);
				}
			}, LockType.Shared, new NullProgressMonitor());
		} catch (Exception e) {
			LOG.error("error at executing procedure {} with params: {}", new Object[] { procName, params, e });
		}
		return res != null ? res[0] : null;
	}

	public static String[][] runProc(EZSourceConnection conn, String procName, Collection params, EZSourceDataType type) {
		String[] procParam = new String[0];
		return runProc(conn, procName, procParam, params, type);
	}

	/**
	 * Chooses between the two execNonTransactionalStoredProc forms. With a non-empty params
	 * collection every value is bound with the same type; otherwise only procParam is passed. For
	 * example, three params with type String give the type list [String, String, String].
	 * Exceptions are logged and yield null.
	 */
	public static String[][] runProc(EZSourceConnection conn, String procName, String[] procParam, Collection params, EZSourceDataType type) {
		String[][] res = null;
		try {

			// Arrays.asList over a new array gives a fixed-size list of nulls of the right length,
			// which Collections.fill then sets to type. A null or empty params leaves types null
			// and picks the simpler call.
			List<EZSourceDataType> types = (params == null || params.isEmpty()) ? null : Arrays.asList(new EZSourceDataType[params.size()]);
			if (types != null) {
				Collections.fill(types, type);
			}

			// A null procParam becomes an empty array, so the connection always receives an array.
			if (procParam == null)
				procParam = new String[0];

			if (types != null)
				res = conn.execNonTransactionalStoredProc(procName, procParam, types, new ArrayList(params));
			else
				res = conn.execNonTransactionalStoredProc(procName, procParam);

		} catch (Exception e) {
			LOG.error("error at executing procedure {} with params: {}", new Object[] { procName, params, e });
		}
		return res;
	}

	/**
	 * Adds one source location to the member's FILE set, creating and attaching the set on first
	 * use so that later calls accumulate; a duplicate location is dropped by the HashSet. It then
	 * rebuilds the statement node from STMT_TYPE when present and marks the member for
	 * go-to-source. Null arguments make it a no-op.
	 */
	public static void setFileAttribute(TSGraphMember nodeOrEdge, TextSelectionInFile infoSel) {
		if (infoSel == null || nodeOrEdge == null) {
			return;
		}

		// The cast assumes FILE, if set, holds a HashSet; any other type stored there throws
		// ClassCastException.
		HashSet<TextSelectionInFile> list = (HashSet<TextSelectionInFile>) nodeOrEdge.getAttributeValue("FILE");

		if (list == null) {
			list = new HashSet<TextSelectionInFile>();

			nodeOrEdge.setAttribute("FILE", list);
		}

		list.add(infoSel);

		// A new StatementNode is created on each call from the current STMT_TYPE value, replacing
		// any earlier one. Only edges that lack the attribute are logged.
		if (nodeOrEdge.hasAttribute("STMT_TYPE")) {

			String stmtid = (String) nodeOrEdge.getAttributeValue("STMT_TYPE");
			StatementNode sn = new StatementNode(stmtid);
			nodeOrEdge.setAttribute("Statement Node_Mainframe", sn);
		} else if (nodeOrEdge instanceof TSEEdge)
			LOG.debug("statement type null");

		//the next line allows to right click on node/edge and choose goto source
		nodeOrEdge.setAttribute("GOTOSOURCE", true);

	}

	/**
	 * Same steps as the single-location overload, but merges a whole set of locations into FILE;
	 * an empty set still sets GOTOSOURCE.
	 */
	public static void setFileAttribute(TSGraphMember nodeOrEdge, Set<TextSelectionInFile> infoSel) {
		if (infoSel == null || nodeOrEdge == null) {
			return;
		}

		Set<TextSelectionInFile> list = (HashSet<TextSelectionInFile>) nodeOrEdge.getAttributeValue("FILE");

		if (list == null) {
			list = new HashSet<TextSelectionInFile>();

			nodeOrEdge.setAttribute("FILE", list);
		}

		list.addAll(infoSel);

		if (nodeOrEdge.hasAttribute("STMT_TYPE")) {

			String stmtid = (String) nodeOrEdge.getAttributeValue("STMT_TYPE");
			StatementNode sn = new StatementNode(stmtid);
			nodeOrEdge.setAttribute("Statement Node_Mainframe", sn);
		} else if (nodeOrEdge instanceof TSEEdge)
			LOG.debug("statement type null");

		//the next line allows to right click on node/edge and choose goto source
		nodeOrEdge.setAttribute("GOTOSOURCE", true);

	}

	/**
	 * Lets the legend resolve image names through this plug-in's Activator.
	 */
	public static void setImageProvider(LegendPanel legend) {

		legend.setImageDescriptorProvider(new ImageDescriptorProvider() {

			@Override
			public ImageDescriptor getImageDescriptor(String image) {
				return Activator.getImageDescriptor(image);
			}
		});
	}

	/**
	 * Places legend entries in alphabetical order of label, since the set has no order. A uiStyle
	 * of 2 uses the legend image and 0 uses the colorbox image; any other value places the entry
	 * with a null image path.
	 */
	public static void addMainframeNodesToLegend(LegendPanel legend, int uiStyle, boolean isJobCallgraph, Set<IGraphNodeLegendInfo> nodeTypesSetForLegend) {

		List<IGraphNodeLegendInfo> nodeTypesList = new ArrayList<IGraphNodeLegendInfo>(nodeTypesSetForLegend);

		Collections.sort(nodeTypesList, new Comparator<IGraphNodeLegendInfo>() {
			@Override
			public int compare(IGraphNodeLegendInfo nodeType1, IGraphNodeLegendInfo nodeType2) {
				return nodeType1.getLegendLabel().compareTo(nodeType2.getLegendLabel());
			}
		});

		String imagePath = null;

		for (IGraphNodeLegendInfo nodeLegendInfo : nodeTypesList) {

			// Reset for each entry, so an unmatched uiStyle never reuses the previous entry's
			// path.
			imagePath = null;

			if (uiStyle == 2) {
				imagePath = nodeLegendInfo.getLegendImagePath();
			} else if (uiStyle == 0) {
				imagePath = nodeLegendInfo.getColorboxImagePath();
			}

			legend.placeLegendEntry(nodeLegendInfo.getNodeTypeClass(), imagePath, nodeLegendInfo.getLegendLabel());
		}
	}

	/**
	 * Picks one location, possibly by asking the user, and opens it in the editor for its program
	 * type. The opening is posted with asyncExec, so it runs on the UI thread without blocking the
	 * caller. A null set, or a null chosen location, opens nothing.
	 */
	public static void openEditor(Set<TextSelectionInFile> options, final String project) {
		if (options == null) {
			return;
		}
		final TextSelectionInFile selectionInfo = getSelectionInfo(options);
		if (selectionInfo == null) {
			return;
		}
		final String resourcePath = selectionInfo.getFileName();
		final int[] bounds = selectionInfo.getBounds();
		// The editor id is resolved here, before the UI runnable, from the location's program
		// type.
		final String editorId = com.ez.mainframe.gui.utils.Utils.getEditorId(selectionInfo.getPrgType());
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				com.ez.mainframe.gui.utils.Utils.openEditor(resourcePath, bounds, editorId, project);
			}
		});
	}

	/**
	 * With more than one location, a selection dialog runs synchronously on the UI thread and its
	 * choice is returned, which may be null. With exactly one location, that location is returned
	 * directly. An empty set makes iterator().next() throw NoSuchElementException.
	 */
	public static TextSelectionInFile getSelectionInfo(Set<TextSelectionInFile> options) {
		TextSelectionInFile selectionInfo = null;
		if (options.size() > 1) {// more than one location: the user chooses which one
			// will be opened
			ShowSelectGoToSourceDialog showSelectGoToSourceAction = new ShowSelectGoToSourceDialog(
					options);
			Display.getDefault().syncExec(showSelectGoToSourceAction);

			selectionInfo = showSelectGoToSourceAction.getSelected();
		} else {
			selectionInfo = options.iterator().next();
		}
		return selectionInfo;
	}

	/**
	 * Runs the caller's IConnectionRunnable on the project's connection under a shared lock and
	 * reports the outcome as a status. The result is OK on success, or CANCEL_STATUS when
	 * interrupted, with the interrupt flag restored. On ExecutionException it is an ERROR status
	 * with a localized message naming the project. This method catches no other exception types.
	 */
	public static IStatus collectDataFromBridge(IProgressMonitor pmonitor, final String projectName, final IConnectionRunnable runnable) {

		final SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		IStatus status = Status.OK_STATUS;
		IMFConnectionService service = ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = service.getProjectHandler(projectName, null);
		try {
			ph.executeWithLock(ph, new IMFRunnable() {
				@Override
				public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
					// The lock's monitor is split so that the runnable gets 70 of the 100 units;
					// the remaining 30 are never reported.
					SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
					runnable.runWithProgress(conn, monitor.newChild(70));
				}
			}, LockType.Shared, monitor.newChild(100));
		} catch (InterruptedException e) {
			LOG.error("", e);
			// Restores the interrupt flag so that callers further up the stack can still see the
			// cancellation.
			Thread.currentThread().interrupt();
			status = Status.CANCEL_STATUS;
		} catch (ExecutionException e) {
			LOG.error("error communicating with Application Discovery!", e);
			final String statusMsg = Messages.getString(Utils.class, "status.message", new String[] { projectName });
			status = new Status(IStatus.ERROR, "com.ez.cobol.callgraph", statusMsg);
		}
		// Marks the whole monitor done, whatever the outcome.
		monitor.setWorkRemaining(0);
		return status;
	}

	/**
	 * Same lock and status handling as the previous overload, but the IMFRunnable is handed to the
	 * project handler directly and receives the full monitor child.
	 */
	public static IStatus collectDataFromBridge(IProgressMonitor pmonitor, final String projectName, final IMFRunnable runnable) {

		final SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
		IStatus status = Status.OK_STATUS;
		IMFConnectionService service = ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = service.getProjectHandler(projectName, null);
		try {
			ph.executeWithLock(ph, runnable, LockType.Shared, monitor.newChild(100));
		} catch (InterruptedException e) {
			LOG.error("", e);
			Thread.currentThread().interrupt();
			status = Status.CANCEL_STATUS;
		} catch (ExecutionException e) {
			LOG.error("error communicating with Application Discovery!", e);
			final String statusMsg = Messages.getString(Utils.class, "status.message", new String[] { projectName });
			status = new Status(IStatus.ERROR, "com.ez.cobol.callgraph", statusMsg);
		}
		monitor.setWorkRemaining(0);
		return status;
	}

	/**
	 * Works like the connection form of runProc, but exceptions from the connection are not caught
	 * and propagate to the caller; pmonitor is not used.
	 */
	public static String[][] runStoredProcedure(String procName, String[] procParam, Collection params, EZSourceDataType paramType, EZSourceConnection bridge,
			IProgressMonitor pmonitor) {

		String[][] result = null;

		if (procParam == null)
			procParam = new String[0];

		List<EZSourceDataType> types = null;

		if (!(params == null || params.isEmpty())) {
			types = Arrays.asList(new EZSourceDataType[params.size()]);
			Collections.fill(types, paramType);
			result = bridge.execNonTransactionalStoredProc(procName, procParam, types, new ArrayList(params));
		} else {
			result = bridge.execNonTransactionalStoredProc(procName, procParam);
		}

		return result;
	}

	/**
	 * Project-level wrapper that runs the connection overload under a shared lock. The pmonitor
	 * argument is not passed on: the lock uses a NullProgressMonitor, and the inner call gets the
	 * lock's monitor, which it marks done.
	 */
	public static String[][] runStoredProcedure(final String project, final String procName, final String[] procParam, final Collection params,
			final EZSourceDataType paramType, final IProgressMonitor pmonitor) {
		final String[][][] res = new String[1][][];
		try {
			IMFConnectionService service = ServiceUtils.getService(IMFConnectionService.class);
			IMFProjectHandler ph = service.getProjectHandler(project, null);
			ph.executeWithLock(ph, new IMFRunnable() {
				@Override
				public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
					res[0] = runStoredProcedure(conn, procName, procParam, params, paramType, pmonitor);
				}
			}, LockType.Shared, new NullProgressMonitor());
		} catch (Exception e) {
			LOG.error("error at executing procedure {} with params: {}", new Object[] { procName, params, e });
		}
		return res != null ? res[0] : null;
	}

	/**
	 * Same as the String[] wrapper, but forwards Object[] positional parameters, which selects the
	 * Object[] connection overload.
	 */
	public static String[][] runStoredProcedure(final String project, final String procName, final Object[] procParam, final Collection params, final EZSourceDataType paramType,
			final IProgressMonitor pmonitor) {
		final String[][][] res = new String[1][][];
		try {
			IMFConnectionService service = ServiceUtils.getService(IMFConnectionService.class);
			IMFProjectHandler ph = service.getProjectHandler(project, null);
			ph.executeWithLock(ph, new IMFRunnable() {
				@Override
				public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
					res[0] = runStoredProcedure(conn, procName, procParam, params, paramType, pmonitor);
				}
			}, LockType.Shared, new NullProgressMonitor());
		} catch (Exception e) {
			LOG.error("error at executing procedure {} with params: {}", new Object[] { procName, params, e });
		}
		return res != null ? res[0] : null;
	}

	/**
	 * Catches and logs any exception from the connection and returns null. It then calls
	 * pmonitor.done() even after a failure, so pmonitor must not be null.
	 */
	public static String[][] runStoredProcedure(EZSourceConnection conn, String procName, String[] procParam, Collection params, EZSourceDataType paramType,
			IProgressMonitor pmonitor) {

		String[][] result = null;

		if (procParam == null)
			procParam = new String[0];

		try {
			List<EZSourceDataType> types = null;

			if (!(params == null || params.isEmpty())) {
				types = Arrays.asList(new EZSourceDataType[params.size()]);
				Collections.fill(types, paramType);
				result = conn.execNonTransactionalStoredProc(procName, procParam, types, new ArrayList(params));
			} else
				result = conn.execNonTransactionalStoredProc(procName, procParam);

		} catch (Exception e) {
			LOG.error("error at executing procedure {} with params: {}", new Object[] { procName, params, e });
		}
		pmonitor.done();
		return result;
	}

	/**
	 * Object[] counterpart of the previous overload, letting positional parameters carry
	 * non-string values.
	 */
	public static String[][] runStoredProcedure(EZSourceConnection conn, String procName, Object[] procParam, Collection params, EZSourceDataType paramType,
			IProgressMonitor pmonitor) {

		String[][] result = null;

		if (procParam == null)
			procParam = new Object[0];

		try {
			List<EZSourceDataType> types = null;

			if (!(params == null || params.isEmpty())) {
				types = Arrays.asList(new EZSourceDataType[params.size()]);
				Collections.fill(types, paramType);
				result = conn.execNonTransactionalStoredProc(procName, procParam, types, new ArrayList(params));
			} else
				result = conn.execNonTransactionalStoredProc(procName, procParam);

		} catch (Exception e) {
			LOG.error("error at executing procedure {} with params: {}", new Object[] { procName, params, e });
		}
		pmonitor.done();
		return result;
	}

	/**
	 * Project-level SQL wrapper: the query runs on the locked connection, failures are logged, and
	 * null is returned when no result was produced. Inside the callback, the pmonitor argument is
	 * shadowed by the lock's monitor.
	 */
	public static String[][] runSQLQuery(final String query, final Collection params, final EZSourceDataType paramType, String prjName, final IProgressMonitor pmonitor) {
		final String[][][] res = new String[1][][];
		try {
			IMFConnectionService service = ServiceUtils.getService(IMFConnectionService.class);
			IMFProjectHandler ph = service.getProjectHandler(prjName, null);
			ph.executeWithLock(ph, new IMFRunnable() {
				@Override
				public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
					res[0] = runSQLQuery(conn, query, params, paramType, pmonitor);
				}
			}, LockType.Shared, new NullProgressMonitor());
		} catch (Exception e) {
			LOG.error("error at executing procedure {} with params: ", new Object[] { query, params, e });
		}
		return res != null ? res[0] : null;
	}

	/**
	 * Binds every parameter with the same paramType when params is non-empty; for example, two
	 * params give [paramType, paramType]. Otherwise it executes the query text alone. pmonitor is
	 * not used.
	 */
	public static String[][] runSQLQuery(EZSourceConnection conn, String query, Collection params, EZSourceDataType paramType, IProgressMonitor pmonitor) {
		String[][] res = null;
		try {

			List<EZSourceDataType> types = (params == null || params.isEmpty()) ? null : Arrays.asList(new EZSourceDataType[params.size()]);
			if (types != null) {
				Collections.fill(types, paramType);
			}

			if (types != null)
				res = conn.executeSQL(query, types, new ArrayList(params));
			else
				res = conn.executeSQL(query);

		} catch (Exception e) {
			LOG.error("error at executing procedure {} with params: {}", new Object[] { query, params, e });
		}
		return res;
	}

	/**
	 * The system property useDbSclProcedures, which defaults to true, selects the source. In
	 * database mode the upper-cased name is looked up in the set passed in; otherwise the
	 * JSON-backed reader decides. In database mode a null set yields false, so the name counts as
	 * non-standard.
	 */
	public static boolean isSCLStandardProcedure(final String name, final Set<String> standardProcs) {
		boolean ret = false;
		final boolean useDBSclProcedures = Boolean.parseBoolean(System.getProperties().getProperty("useDbSclProcedures", "true"));
		if (useDBSclProcedures) {
			LOG.info("read standard procedures from database");
			ret = (standardProcs != null) ? standardProcs.contains(name.toUpperCase()) : false;
		} else {
			LOG.info("read standard procedures from JSON");
			ret = SCLProceduresReader.getSCLProceduresContainer().isSCLStandardProcedure(name);
		}
		return ret;
	}

	/**
	 * Reads the first column of every row of SCLStandardProcedures, upper-casing each value so the
	 * set matches isSCLStandardProcedure's lookup. A failed query gives an empty set, not null.
	 */
	public static Set<String> getStandardProcedures(String prjName, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor);
		String[][] results = runSQLQuery("SELECT * FROM SCLStandardProcedures", null, null, prjName, monitor);
		Set<String> ret = new HashSet<String>();
		if (results != null) {
			for (int i = 0; i < results.length; i++) {
				ret.add(results[i][0].toUpperCase());
			}
			return ret;
		}
		return ret;
	}

	/**
	 * Passes each transaction name as a String parameter to the selective transaction procedure; a
	 * null or empty set runs it with no parameters.
	 */
	public static String[][] searchAfterMappedProgram(String prjName, Set<String> transactions) throws InterruptedException, ExecutionException {
		return runProc(EZ_TRANSACTION_TO_PROGRAMS_PROCEDURE, transactions, EZSourceDataType.String, prjName);
	}

	/**
	 * Loads the queue and queue-manager name pairs into a temporary table and joins it against
	 * program statement references. Each result row holds the program name, id and type id, plus
	 * the queue and manager names. The table is created, filled, queried and dropped inside one
	 * locked callback, so the same connection sees it throughout.
	 */
	public static String[][] searchAfterMQRelatedPrograms(String prjName, final Set<Pair<String, String>> mqs) {
		final String[][][] res = new String[1][][];
		IMFConnectionService service = ServiceUtils.getService(IMFConnectionService.class);
		IMFProjectHandler ph = service.getProjectHandler(prjName, null);

		try {
			ph.executeWithLock(ph, new IMFRunnable() {
				@Override
				public void run(EZSourceConnection conn, IProgressMonitor pmonitor) {
					// create temptable
					final String tempTable = "#temp_mq_table";
					// The table is created before the try block, so a failure here skips the drop
					// in finally.
					conn.executeUpdate(new StringBuilder("create table  ").append(tempTable).append(" (QueueName varchar(255), QueueManagerName varchar(255))").toString());

					try {
						List<EZSourceDataType> paramTypes = new ArrayList<EZSourceDataType>();
						paramTypes.add(EZSourceDataType.String);
						paramTypes.add(EZSourceDataType.String);
						// Each pair becomes one two-column row, in the set's iteration order, with
						// j tracking the row index.
						String[][] pVals = new String[mqs.size()][2];
						int j = 0;
						for (Pair<String, String> mq : mqs) {
							pVals[j][0] = mq.getFirst();
							pVals[j][1] = mq.getSecond();
							j++;
						}
						LOG.debug("prjName {}; queue information to insert in temp table {}", prjName, pVals);

						// Both columns are inserted as strings, matching the two varchar columns
						// of the table.
						conn.insertBatch(tempTable, pVals, paramTypes);

						// Only references with ResourceType 81 are kept, and only aliases with
						// AliasType 0 supply the program name.
						res[0] = conn.executeSQL("SELECT  pa.ProgramName, pa.ProgramID, pa.ProgramTypeID, MQQueues.QueueName, MQQueueManagers.QueueManagerName \n"
								+ " FROM         (((StatementReference INNER JOIN\n" + "        MQQueues ON StatementReference.ResourceID = MQQueues.QueueID) INNER JOIN\n"
								+ "        OccurrencesStmt ON StatementReference.OccurID = OccurrencesStmt.OccurID) INNER JOIN\n"
								+ "         (SELECT Programs.ProgramID, ProgramAliases.AliasName AS ProgramName, Programs.ProgramTypeID, Programs.OccurID, Programs.Ancestor \n"
								+ "\t\t\tFROM dbo.Programs INNER JOIN ProgramAliases ON ProgramAliases.ProgramId = Programs.ProgramID and ProgramAliases.AliasType = 0) pa   \n "
								+ "\t\t\tON OccurrencesStmt.ProgID = pa.ProgramID) INNER JOIN MQQueueManagers ON MQQueueManagers.QueueManagerID = MQQueues.QueueManagerId\n"
								+ "\t\t INNER JOIN " + tempTable
								+ " ON #temp_mq_table.QueueName = MQQueues.QueueName and #temp_mq_table.QueueManagerName = MQQueueManagers.QueueManagerName\n"
								+ "WHERE StatementReference.ResourceType = 81 ");
					} finally {
						// The drop runs even when the insert or the query fails, so the temporary
						// table does not remain on the connection.
						conn.executeUpdate(new StringBuilder("drop table ").append(tempTable).toString());
					}

				}
			}, LockType.Shared, new NullProgressMonitor());
		} catch (InterruptedException e) {
			LOG.error("unexpected interrupt", e);
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			LOG.error("error at executing procedure for mq related with program", e);
		}

		return res != null ? res[0] : null;
	}

	/**
	 * Runs the caller's query with no parameters and returns the first column of the first row. It
	 * returns null when the query failed or returned no rows.
	 */
	public static String getRegion(String regionQuery, String projectName, IProgressMonitor pmonitor) {
		SubMonitor monitor = SubMonitor.convert(pmonitor);
		String[][] res = runSQLQuery(regionQuery, null, null, projectName, monitor.newChild(10));
		return res != null && res.length > 0 ? res[0][0] : null;
	}

	/**
	 * Maps the type codes 18, 19 and 21 to legend labels; any other code returns null.
	 */
	public static String getExternalizedImsDbType(int imsdbType) {
		String nodeType = null;
		switch (imsdbType) {
		case 18:
			nodeType = CallgraphNodeLegendInfo.IMS_DB.getLegendLabel();
			break;
		case 19:
			nodeType = CallgraphNodeLegendInfo.TERMINAL.getLegendLabel();
			break;
		case 21:
			nodeType = CallgraphNodeLegendInfo.TERMINAL_OR_TRANSACTION.getLegendLabel();
			break;
		}
		return nodeType;
	}
}
