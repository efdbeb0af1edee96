/*
 * Creates and drops the two session temp tables used by routing queries, and bulk-loads parameter
 * rows into the param table. In SQL Server, names beginning with # are local temporary tables,
 * visible only to the connection that created them. So createTempTables, insertParams and
 * removeTempTables must all run on the same Connection, in that order.
 */
package com.ez.mainframe.r2ds.internal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

public class DBUtils {
	public static final String COPYRIGHT =
		    "\n\nLicensed Materials - Property of IBM\n" +
		    "5737-B16\n" +
		    "\u00a9 Copyright IBM Corp. 2003, 2016.\n" +
		    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		    "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Rows queued before each executeBatch in insertParams; 2500 rows run as batches of 1000, 1000
	 * and a final 500.
	 */
	private static final int batchSize = 1000;
	
	public static final String R2DS_INTERNAL_PARAM = "#r2ds_internal_param";
	public static final String R2DS_INTERNAL_IDS = "#r2ds_internal_ids";
	
	private static final String r2ds_internal_param_createQuery = 
			"create table "+R2DS_INTERNAL_PARAM+"(\n"+
					   "   param_id    int,\n"+
					   "   cnsmr_group_membr    char(30),\n"+
					   "   ctry_cde             char(2), \n"+
					   "   ext_consumer_id      varchar(64),\n"+
					   "   opu_id               char(2),\n"+
					   "   ext_service_trig     varchar(64),\n"+
					   "   extn_svc_trig_vers   char(5),\n"+
					   "   ext_operation_id     varchar(64),\n"+
					   "\textnl_oper_id_vers   char(5),\n"+
					   "   parm_qual            char(32),\n"+
					   ")";
	private static final String r2ds_internal_param_drop =
			"drop table "+R2DS_INTERNAL_PARAM;

	private static final String r2ds_internal_ids_createQuery =
			"create table "+R2DS_INTERNAL_IDS+"(\n"+
					   "   param_id    int,\n"+
					   "   proc_flow_id         character(32),\n"+
					   "   delivery_class_id    character(16),\n"+
					   "   delivery_path_id     character(32),\n"+
					   "   location_id          character(16),\n"+
					   ")";
	private static final String r2ds_internal_ids_drop =
			"drop table "+R2DS_INTERNAL_IDS;
	
	/**
	 * Creates the param table first, then the ids table; if the first DDL fails, the second is not
	 * attempted.
	 */
	public static void createTempTables(Connection conn) throws SQLException {
		execDDL(conn, r2ds_internal_param_createQuery);
		execDDL(conn, r2ds_internal_ids_createQuery);
	}
	
	/**
	 * Drops in the same order as creation; a failure dropping the param table leaves the ids table
	 * in place.
	 */
	public static void removeTempTables(Connection conn) throws SQLException {
		execDDL(conn, r2ds_internal_param_drop);
		execDDL(conn, r2ds_internal_ids_drop);
	}
	
	/**
	 * Runs one DDL statement and closes its Statement even when executeUpdate throws, so a failed
	 * create or drop leaves no statement open.
	 */
	private static void execDDL(Connection conn, String query) throws SQLException {
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			stmt.executeUpdate(query);
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	
	/**
	 * Inserts one row per entry of params and skips the first pos values of each entry. The column
	 * count comes from params[0]. For example, rows of 11 values with pos 2 give 9 strings plus
	 * param_id, so 10 placeholders. A null or empty params inserts nothing.
	 */
	public static void insertParams(Connection conn, String table, String[][] params, 
			int pos) throws SQLException {
		PreparedStatement stmt = null;
		if(params != null && params.length > 0) {
			// Every row must hold at least params[0].length values, or reading row[colIdx+pos]
			// throws ArrayIndexOutOfBoundsException.
			int columns = params[0].length - pos;
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("insert into ").append(table).append(" values (");
				for(int i=0; i < columns + 1; i++) {
					if(i != 0) {
						sb.append(", ");
					}
					sb.append("?");
				}
				sb.append(")");
				final String query = sb.toString();
				stmt = conn.prepareStatement(query);
				int idx = 0;
				for(String[] row : params) {
					// param_id is the zero-based row index, so the first row gets 0; placeholder 1
					// takes it, and the strings start at placeholder 2.
					stmt.setInt(1, idx);
					System.out.println(Arrays.asList(row));
					for(int colIdx=0 ; colIdx < columns; colIdx++) {
						stmt.setString(colIdx+2, row[colIdx+pos]);
					}
					stmt.addBatch();
					idx++;
					if((idx % batchSize) == 0) {
						stmt.executeBatch();
					}
				}
				// Sends the rows left after the last full batch; with exactly 2000 rows the batch
				// is already empty here.
				stmt.executeBatch();
			} finally {
				if(stmt != null) {
					stmt.close();
				}
			}
		} 
	}
}
