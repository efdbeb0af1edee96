/*
 * Runs a routing query over a table of parameter rows, with a cleanup call.
 */
package com.ez.mainframe.r2ds.routing;

import java.sql.SQLException;

public interface IRoutingService {

	IRoutingResultSet query(String[][] params, int pos) throws SQLException;

	void cleanup();
}
