/*
 * Runs a routing lookup against SQL Server through a Hikari connection pool. configure must be
 * called first to build the pool from a settings map. query then borrows one connection, creates
 * the temp tables, loads the parameter rows, calls the routing stored procedures and turns their
 * result rows into a RoutingResultSetImpl. The work runs in one transaction that is rolled back at
 * the end, so nothing the lookup writes is kept. cleanup closes the pool, after which query throws
 * IllegalStateException.
 */
package com.ez.mainframe.r2ds.internal;

import com.ez.mainframe.r2ds.routing.IRoutingResultSet;
import com.ez.mainframe.r2ds.routing.IRoutingService;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoutingServiceImpl implements IRoutingService {
	public static final String COPYRIGHT =
		    "\n\nLicensed Materials - Property of IBM\n" +
		    "5737-B16\n" +
		    "\u00a9 Copyright IBM Corp. 2003, 2024.\n" +
		    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		    "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final Logger L = LoggerFactory.getLogger(RoutingServiceImpl.class);
	/**
	 * Set by configureDataSource and cleared by cleanup; null means unconfigured or closed.
	 */
	private DataSource datasource;
	
	
	@Override
	public IRoutingResultSet query(String[][] params, int pos) throws SQLException {
		IRoutingResultSet result = null;
		if(datasource == null) {
			throw new IllegalStateException("this service has been closed. Cannot be used anymore.");
		}
		final Connection conn = datasource.getConnection();
		// The caller's autocommit setting is saved here and restored before the connection is
		// closed, so the pooled connection goes back in the state it came out in.
		boolean autoCommit = conn.getAutoCommit();
		conn.setAutoCommit(false);
		try {
			DBUtils.createTempTables(conn);
			result = doRoutingQuery(conn, params, pos);
		} finally {
			if(conn != null) {
				try {
					DBUtils.removeTempTables(conn);
				} catch(SQLException e) {
					// a failed query's own error goes on; the drop's is only logged then
					if(result != null) {
						throw e;
					}
					L.error("Error:", e);
				} finally {
					try {
						// Nothing was committed, since autocommit is off, so the rollback discards
						// the inserted rows and any changes the procedures made in this
						// transaction.
						conn.rollback();
					} finally {
						conn.setAutoCommit(autoCommit);
						conn.close();
					}
				}
			}
		}
		
		return result;
	}

	public void configure(Map<String, String> env) {
		configureDataSource(env);
	}

	@Override
	public void cleanup() {
		// Closing a second time does nothing, because datasource is cleared in the finally block
		// even when close throws.
		if(datasource != null) {
			// The cast holds because configureDataSource only ever assigns a HikariDataSource.
			try {
				((HikariDataSource)datasource).close();
			} catch(Exception e) {
				L.error("Error:", e);
			} finally {
				datasource = null;
			}
		}
	}

	private void configureDataSource(Map<String, String> env) {
		// MS SQL Server
		//     jdbc:sqlserver://[serverName[\instanceName][:portNumber]][;property=value[;property=value]]
		// the password is masked before the settings are printed
		final Map<String, String> shownEnv = new HashMap<>(env);
		if(shownEnv.containsKey("pass")) {
			shownEnv.put("pass", "****");
		}
		System.out.println("env: "+shownEnv);
		final String sqlServer = env.get("sqlServer");
		final String sqlPort = env.get("sqlPort");
		final String instance = env.get("instance");
		final String db = env.get("db");
		final String user = env.get("user");
		final String pass = env.get("pass");
		final String connString =
				("jdbc:sqlserver://" + sqlServer + ":" + sqlPort + ";databaseName=" + db) +
				(instance == null ? "" : ";instance=" + instance) +
				";ssl=request";
		// Server, port and db are checked only after the string is built, so a missing one shows
		// as null in the exception message.
		if(sqlServer != null && sqlPort != null && db != null) {
			if(user != null && pass != null) {
				HikariConfig config = new HikariConfig();
				// The pool validates connections with select 1; the four data source properties
				// are passed on to the JDBC driver.
				config.setConnectionTestQuery("select 1");
				config.setJdbcUrl(connString);
				config.setUsername(user);
				config.setPassword(pass);
				config.addDataSourceProperty("cachePrepStmts" , "true");
				config.addDataSourceProperty("prepStmtCacheSize" , "250");
				config.addDataSourceProperty("prepStmtCacheSqlLimit" , "2048");
				config.addDataSourceProperty("useServerPrepStmts" , "true");
				datasource = new HikariDataSource(config);
			} else {
				throw new IllegalArgumentException("user or pass not specified");
			}
		} else {
			throw new IllegalArgumentException("database connection string is not properly configured: "+connString);
		}
	}

	/**
	 * Order matters: parameter rows must be in the temp table before r2ds_queryRouting runs, and
	 * the three result procedures come after it. All calls share conn, so they run in the session
	 * and transaction that own the temp tables.
	 */
	private IRoutingResultSet doRoutingQuery(Connection conn, String[][] params, int pos) throws SQLException {
		final RoutingResultSetImpl results = new RoutingResultSetImpl();
		DBUtils.insertParams(conn, DBUtils.R2DS_INTERNAL_PARAM, params, pos);
		queryRouting(conn);
		// Only prints the ids table for diagnostics; it adds nothing to results.
		showInternalIds(conn);
		queryProcFlow(conn, results);
		queryCICS(conn, results);
		queryMQ(conn, results);
		return results;
	}
	
	private void queryRouting(Connection conn) throws SQLException {
		CallableStatement stmt = null;
		try {
			stmt = conn.prepareCall("{call r2ds_queryRouting}");
			stmt.execute();
		} finally {
			if(stmt != null) {
				stmt.close();
			}
		}
	}
	
	private void queryProcFlow(Connection conn, RoutingResultSetImpl results) throws SQLException {
		CallableStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.prepareCall("{call r2ds_queryProcFlow}");
			rs = stmt.executeQuery();
			System.out.println("procFlow related contents");
			while(rs.next()) {
				final int paramId = rs.getInt("param_id");
				// trim throws NullPointerException if the procedure returns a null process_method
				// or location_id; the same applies to every trimmed column in queryCICS and
				// queryMQ.
				final String module = rs.getString("process_method").trim();
				final String locationId = rs.getString("location_id").trim();
				System.out.println("flow: pid="+paramId+": program="+module+": loc="+locationId);
				results.registerProgram(paramId, module, locationId);
			}
			System.out.println("end procFlow related contents");
		} finally {
			if(rs != null) {
				try {
					rs.close();
				} catch(SQLException e) {
					L.error("Error:", e);
				}
			}
			if(stmt != null) {
				stmt.close();
			}
		}
	}
	
	private void queryCICS(Connection conn, RoutingResultSetImpl results) throws SQLException {
		CallableStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.prepareCall("{call r2ds_queryCICS}");
			rs = stmt.executeQuery();
			System.out.println("CICS related contents");
			while(rs.next()) {
				final int paramId = rs.getInt("param_id");
				final String routingLoc = rs.getString("routingLocationID").trim();
				final String cicsLoc = rs.getString("cicsLocationID").trim();
				final String tran = rs.getString("tran_id").trim();
				final String prog = rs.getString("prog_id").trim();
				System.out.println("flow: pid="+paramId+": program="+prog+": transaction="+tran+": routingLoc="+routingLoc+": cicsLoc="+cicsLoc);
				// An empty cicsLocationID falls back to the routing location: with cicsLoc empty
				// and routingLoc R1, the row registers under R1.
				final String location = cicsLoc.isEmpty() ? routingLoc : cicsLoc;
				// A row naming a program is registered as a program even when it also names a
				// transaction; a transaction counts only when prog is empty, and a row with
				// neither is skipped.
				if(!prog.isEmpty()) {
					results.registerProgram(paramId, prog, location);
					System.out.println("WARN: use only programs, transactions will be ignored");
				} else if(!tran.isEmpty()) {
					results.registerTransaction(paramId, tran, location);
				} else {
					System.out.println("WARN: empty transaction name is ignored");
				}
			}
			System.out.println("end CICS related contents");
		} finally {
			if(rs != null) {
				try {
					rs.close();
				} catch(SQLException e) {
					L.error("Error:", e);
				}
			}
			if(stmt != null) {
				stmt.close();
			}
		}
	}
	
	private void queryMQ(Connection conn, RoutingResultSetImpl results) throws SQLException {
		CallableStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.prepareCall("{call r2ds_queryMQ}");
			rs = stmt.executeQuery();
			System.out.println("MQ related contents");
			while(rs.next()) {
				final int paramId = rs.getInt("param_id");
				final String routingLoc = rs.getString("routingLocationID").trim();
				final String queue = rs.getString("que_nam").trim();
				final String queueManager = rs.getString("que_mgr_nam").trim();
				System.out.println("flow: pid="+paramId+": queue="+queue+": queueManager="+queueManager+": routingLoc="+routingLoc);
				// MQ results always take the routing location; there is no CICS location to prefer
				// here.
				results.registerMQ(paramId, queue, queueManager, routingLoc);
			}
			System.out.println("end MQ related contents");
		} finally {
			if(rs != null) {
				try {
					rs.close();
				} catch(SQLException e) {
					L.error("Error:", e);
				}
			}
			if(stmt != null) {
				stmt.close();
			}
		}
	}
	
	private void showInternalIds(Connection conn) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery("select * from "+DBUtils.R2DS_INTERNAL_IDS);
			System.out.println("contents of "+DBUtils.R2DS_INTERNAL_IDS);
			while(rs.next()) {
				final int paramId = rs.getInt("param_id");
				final String procFlowId = rs.getString("proc_flow_id");
				final String deliveryClassId = rs.getString("delivery_class_id");
				final String deliveryPathId = rs.getString("delivery_path_id");
				final String locationId = rs.getString("location_id");
				System.out.println("flow: pid="+paramId+": program="+paramId+": procFlowId="+procFlowId+
						": deliveryClassId="+deliveryClassId+": deliveryPathId="+deliveryPathId+
						": location="+locationId);
			}
			System.out.println("end contents of "+DBUtils.R2DS_INTERNAL_IDS);
		} finally {
			// A failure closing the result set is only logged, so the statement still gets closed;
			// a failure closing the statement propagates.
			if(rs != null) {
				try {
					rs.close();
				} catch(SQLException e) {
					L.error("Error:", e);
				}
			}
			if(stmt != null) {
				stmt.close();
			}
		}
		
	}
}
