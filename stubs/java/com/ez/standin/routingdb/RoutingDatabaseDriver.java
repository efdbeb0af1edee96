// Stand-in for the routing database server and its JDBC driver. Accepts the URLs that
// RoutingServiceImpl builds, jdbc:sqlserver://localhost:<port>;databaseName=<db>[;property=value...],
// and opens an in-memory H2 database in MODE=MSSQLServer named after <db>; nothing connects to a
// network, and any server other than localhost is refused. A new database gets the routing tables and the four r2ds_*
// procedures (schema.sql and r2ds_*.sql beside RoutingProcedures), then the routing data script
// named by the system property r2dsData (a file of SQL statements), e.g. -Dr2dsData=routing.sql.
// The database lives while a connection to it is open (the service's pool), and is loaded afresh
// when it is opened again.
// The given SQL reaches H2 unchanged except for the two dialect differences H2 rejects:
//   1. a comma after the last column of CREATE TABLE (DBUtils' temp tables), which is dropped;
//   2. "{call name}" without an argument list, which becomes "{call name()}".
package com.ez.standin.routingdb;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.RunScript;

public class RoutingDatabaseDriver implements Driver {

	/** System property naming the routing data script loaded into a new routing database. */
	public static final String DATA_SCRIPT_PROPERTY = "r2dsData";

	private static final String URL_PREFIX = "jdbc:sqlserver:";

	/** jdbc:sqlserver://host[:port], then ;property=value pairs; only databaseName is read. */
	private static final Pattern URL = Pattern.compile("jdbc:sqlserver://([^:/;]*)(?::\\d*)?((?:;[^;]*)*)");

	private static final Pattern DATABASE_NAME = Pattern.compile("(?i);databaseName=([^;]+)");

	private static final Pattern TRAILING_COMMA = Pattern.compile("(?is)(\\s*create\\s+table\\b.*),(\\s*\\))\\s*");

	private static final Pattern CALL_WITHOUT_ARGS = Pattern.compile("\\{\\s*call\\s+([\\w#.]+)\\s*\\}");

	static {
		try {
			DriverManager.registerDriver(new RoutingDatabaseDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(URL_PREFIX);
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Matcher m = URL.matcher(url);
		if (!m.matches()) {
			throw new SQLException("not a routing database URL: " + url);
		}
		Matcher db = DATABASE_NAME.matcher(m.group(2));
		if (!db.find()) {
			throw new SQLException("no databaseName in the routing database URL: " + url);
		}
		if (!"localhost".equalsIgnoreCase(m.group(1))) {
			throw new SQLException("the routing database is served on localhost only, not on '" + m.group(1) + "'");
		}
		Properties h2Info = new Properties();
		for (String key : new String[] { "user", "password" }) {
			if (info != null && info.getProperty(key) != null) {
				h2Info.setProperty(key, info.getProperty(key));
			}
		}
		synchronized (RoutingDatabaseDriver.class) {
			Connection conn = org.h2.Driver.load().connect("jdbc:h2:mem:routing-" + db.group(1) + ";MODE=MSSQLServer", h2Info);
			try {
				if (!isLoaded(conn)) {
					load(conn);
				}
			} catch (SQLException | RuntimeException e) {
				conn.close();
				throw e;
			}
			return wrap(conn);
		}
	}

	private static boolean isLoaded(Connection conn) throws SQLException {
		try (ResultSet rs = conn.getMetaData().getTables(null, null, "R2DS_ROUTE", null)) {
			return rs.next();
		}
	}

	private static void load(Connection conn) throws SQLException {
		String dataScript = System.getProperty(DATA_SCRIPT_PROPERTY);
		if (dataScript == null) {
			throw new SQLException("no routing data: set the system property " + DATA_SCRIPT_PROPERTY + " to a data script");
		}
		try (Reader schema = new InputStreamReader(RoutingDatabaseDriver.class.getResourceAsStream("schema.sql"),
				StandardCharsets.UTF_8); Reader data = new FileReader(dataScript, StandardCharsets.UTF_8)) {
			RunScript.execute(conn, schema);
			RunScript.execute(conn, data);
		} catch (IOException e) {
			throw new SQLException("cannot read routing data script " + dataScript, e);
		}
	}

	/** The given SQL with the two dialect differences (see the top of this file) turned into H2's form. */
	static String absorb(String sql) {
		Matcher m = TRAILING_COMMA.matcher(sql);
		if (m.matches()) {
			sql = m.group(1) + m.group(2);
		}
		return CALL_WITHOUT_ARGS.matcher(sql).replaceAll("{call $1()}");
	}

	private static Connection wrap(Connection conn) {
		return (Connection) Proxy.newProxyInstance(RoutingDatabaseDriver.class.getClassLoader(),
				new Class<?>[] { Connection.class }, (proxy, method, args) -> {
					Object result = forward(method, conn, args, method.getName().startsWith("prepare"));
					return result instanceof Statement && method.getName().equals("createStatement")
							? wrap((Statement) result) : result;
				});
	}

	private static Statement wrap(Statement stmt) {
		return (Statement) Proxy.newProxyInstance(RoutingDatabaseDriver.class.getClassLoader(),
				new Class<?>[] { Statement.class }, (proxy, method, args) -> forward(method, stmt, args,
						method.getName().startsWith("execute") || method.getName().equals("addBatch")));
	}

	/** Calls method on target; when sqlFirst, a String first argument is SQL and is absorbed first. */
	private static Object forward(Method method, Object target, Object[] args, boolean sqlFirst) throws Throwable {
		if (sqlFirst && args != null && args.length > 0 && args[0] instanceof String) {
			args[0] = absorb((String) args[0]);
		}
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
