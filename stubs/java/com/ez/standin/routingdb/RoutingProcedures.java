// Stand-in for the routing database's four stored procedures. H2 has no SQL-bodied procedures, so
// schema.sql declares each as an alias of the method of the same name here, and the method runs the
// procedure's SQL text, kept beside this class as <name>.sql, on the caller's connection (so it
// sees the caller's #r2ds_internal_* tables and transaction).
package com.ez.standin.routingdb;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RoutingProcedures {

	/** Fills #r2ds_internal_ids with the routes that match each row of #r2ds_internal_param. */
	public static void r2ds_queryRouting(Connection conn) throws SQLException {
		try (Statement stmt = conn.createStatement()) {
			stmt.executeUpdate(text("r2ds_queryRouting"));
		}
	}

	public static ResultSet r2ds_queryProcFlow(Connection conn) throws SQLException {
		return conn.createStatement().executeQuery(text("r2ds_queryProcFlow"));
	}

	public static ResultSet r2ds_queryCICS(Connection conn) throws SQLException {
		return conn.createStatement().executeQuery(text("r2ds_queryCICS"));
	}

	public static ResultSet r2ds_queryMQ(Connection conn) throws SQLException {
		return conn.createStatement().executeQuery(text("r2ds_queryMQ"));
	}

	private static String text(String procedure) {
		try (InputStream in = RoutingProcedures.class.getResourceAsStream(procedure + ".sql")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
