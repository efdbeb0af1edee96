// Stand-in for the host workbench's connection to a project's repository database (SQL Server with
// stored procedures): runs on one JDBC connection to the project's H2 database in MODE=MSSQLServer.
// A stored procedure is the SQL text <name>.sql in com/ez/standin/repositorydb on the class path,
// with a ? for each fixed parameter. List parameters are written into the connection's own one-column
// temp tables #numeric_param_temp / #string_param_temp (H2 takes #name as a plain identifier; the
// tables are made LOCAL TEMPORARY so that they belong to this connection), which the SQL reads.
// Results are String[][] (row, column) as getString gives them (NULL stays null); a query with no
// rows gives an empty array and a failure is logged and gives null.
package com.ez.ezsource.connection;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ez.ezdao.api.EZSourceDataType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EZSourceConnection {

	private static final Logger LOG = LoggerFactory.getLogger(EZSourceConnection.class);

	private static final String PROCEDURES_FOLDER = "com/ez/standin/repositorydb/";

	private static final String NUMERIC_PARAMS = "#numeric_param_temp";

	private static final String STRING_PARAMS = "#string_param_temp";

	private final Connection connection;

	/**
	 * @param connection
	 *            an open connection to the project's database; the caller closes it
	 */
	public EZSourceConnection(Connection connection) throws SQLException {
		this.connection = connection;
		try (Statement st = connection.createStatement()) {
			st.execute("CREATE LOCAL TEMPORARY TABLE " + NUMERIC_PARAMS + " (param_value int)");
			st.execute("CREATE LOCAL TEMPORARY TABLE " + STRING_PARAMS + " (param_value varchar(4000))");
		}
	}

	/**
	 * Runs the stored procedure with its fixed parameters and an empty parameter list.
	 */
	public String[][] execNonTransactionalStoredProc(String procName, Object[] procParam) {
		return execNonTransactionalStoredProc(procName, procParam, null, null);
	}

	/**
	 * Runs the stored procedure with its fixed parameters (bound to the ? of its text, in order)
	 * after writing the values into the parameter temp table of their type.
	 * 
	 * @param types
	 *            one type per value, all the same
	 * @param values
	 *            ids (Integer or numeric text) or names
	 */
	public String[][] execNonTransactionalStoredProc(String procName, Object[] procParam, List<EZSourceDataType> types, List values) {
		String text = procedureText(procName);
		if (text == null) {
			LOG.error("no stored procedure {}", procName);
			return null;
		}
		return run(text, procParam, types, values);
	}

	/**
	 * Runs the query as it is.
	 */
	public String[][] executeSQL(String sql) {
		return run(sql, null, null, null);
	}

	/**
	 * Runs the query as it is after writing the values into the parameter temp table of their type.
	 */
	public String[][] executeSQL(String sql, List<EZSourceDataType> types, List values) {
		return run(sql, null, types, values);
	}

	/**
	 * Runs a statement that gives no rows (e.g. CREATE or DROP TABLE).
	 */
	public void executeUpdate(String sql) {
		try (Statement st = connection.createStatement()) {
			st.executeUpdate(sql);
		} catch (SQLException e) {
			LOG.error("failed: {}", sql, e);
		}
	}

	/**
	 * Inserts the rows into the table, the values in the table's column order.
	 * 
	 * @param colTypes
	 *            one type per column
	 */
	public void insertBatch(String table, String[][] rows, List<EZSourceDataType> colTypes) {
		String marks = String.join(", ", Collections.nCopies(colTypes.size(), "?"));
		try (PreparedStatement ps = connection.prepareStatement("INSERT INTO " + table + " VALUES (" + marks + ")")) {
			for (String[] row : rows) {
				for (int i = 0; i < colTypes.size(); i++) {
					ps.setObject(i + 1, value(colTypes.get(i), row[i]));
				}
				ps.addBatch();
			}
			ps.executeBatch();
		} catch (SQLException | RuntimeException e) {
			LOG.error("insert into {} failed", table, e);
		}
	}

	private String[][] run(String sql, Object[] fixedParams, List<EZSourceDataType> types, List values) {
		try {
			fillParameterTables(types, values);
			try (PreparedStatement ps = connection.prepareStatement(sql)) {
				if (fixedParams != null) {
					for (int i = 0; i < fixedParams.length; i++) {
						ps.setObject(i + 1, fixedParams[i]);
					}
				}
				try (ResultSet rs = ps.executeQuery()) {
					int width = rs.getMetaData().getColumnCount();
					List<String[]> rows = new ArrayList<>();
					while (rs.next()) {
						String[] row = new String[width];
						for (int i = 0; i < width; i++) {
							row[i] = rs.getString(i + 1);
						}
						rows.add(row);
					}
					return rows.toArray(new String[0][]);
				}
			}
		} catch (SQLException | RuntimeException e) {
			LOG.error("failed: {} with {}", sql, values, e);
			return null;
		}
	}

	/**
	 * Empties both parameter tables, then writes the values into the one of their type.
	 */
	private void fillParameterTables(List<EZSourceDataType> types, List values) throws SQLException {
		try (Statement st = connection.createStatement()) {
			st.executeUpdate("DELETE FROM " + NUMERIC_PARAMS);
			st.executeUpdate("DELETE FROM " + STRING_PARAMS);
		}
		if (values == null || values.isEmpty()) {
			return;
		}
		EZSourceDataType type = types.get(0);
		String table = type == EZSourceDataType.Integer ? NUMERIC_PARAMS : STRING_PARAMS;
		try (PreparedStatement ps = connection.prepareStatement("INSERT INTO " + table + " VALUES (?)")) {
			for (Object v : values) {
				ps.setObject(1, value(type, v));
				ps.addBatch();
			}
			ps.executeBatch();
		}
	}

	private static Object value(EZSourceDataType type, Object v) {
		if (v == null || type != EZSourceDataType.Integer) {
			return v == null ? null : v.toString();
		}
		return v instanceof Number ? Integer.valueOf(((Number) v).intValue()) : Integer.valueOf(v.toString());
	}

	private static String procedureText(String procName) {
		try (InputStream in = EZSourceConnection.class.getClassLoader().getResourceAsStream(PROCEDURES_FOLDER + procName + ".sql")) {
			return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			LOG.error("cannot read stored procedure {}", procName, e);
			return null;
		}
	}
}
