package com.ez.mainframe.r2ds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.mainframe.r2ds.internal.RoutingServiceImpl;
import com.ez.mainframe.r2ds.routing.IRoutingResultSet;
import com.ez.mainframe.r2ds.routing.IRoutingService;
import com.ez.mainframe.r2ds.routing.MQResult;
import com.ez.mainframe.r2ds.routing.ProgramResult;
import com.ez.mainframe.r2ds.routing.RoutingProvider;
import com.ez.mainframe.r2ds.routing.TransactionResult;
import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The routing service on the routing database stand-in (data: r2ds/routing.sql), and the routing
 * settings read from r2ds/r2dsConfig.properties.
 */
class RoutingServiceTest {

	/** Rows as the R2DS statements procedure gives them: program id, line, column, path, then the nine routing parameters. */
	private static final String[][] ROWS = {
			{ "100", "12", "8", "PAY.cbl", null, null, "PAYCONS", null, null, null, "GETRATE", null, null },
			{ "101", "20", "8", "PAY.cbl", null, null, "PAYCONS", null, null, null, "BOOK", null, null },
			{ "102", "30", "8", "PAY.cbl", null, "US", "OTHER", null, null, null, "NOTIFY", null, null },
			{ "103", "40", "8", "PAY.cbl", null, null, "PAYCONS", null, null, null, "UNKNOWN", null, null } };

	@BeforeAll
	static void settings() throws Exception {
		System.setProperty("r2dsData", resource("routing.sql"));
		System.setProperty("r2dsConfig", resource("r2dsConfig.properties"));
	}

	@AfterAll
	static void clearSettings() {
		RoutingUtils.releaseRoutingService();
		System.clearProperty("r2dsData");
		System.clearProperty("r2dsConfig");
	}

	@Test
	void routesProgramsTransactionsAndQueuesPerRow() throws Exception {
		IRoutingService service = RoutingProvider.createRoutingService(RoutingUtils.getConfigRoutingEnv());
		try {
			IRoutingResultSet rs = service.query(ROWS, 4);
			assertEquals(List.of("RATECALC@CICSB"), programs(rs.getProgramResults(0)));
			// CP1 names a program and a transaction: the program only; CP2's own CICS location wins
			// over the route's; CP3 names neither and is dropped.
			assertEquals(List.of("BOOKPGM@CICSA"), programs(rs.getProgramResults(1)));
			assertEquals(List.of("BK02@CICSC"), transactions(rs.getTransactionResults(1)));
			// The route for country DE does not match a row from US.
			assertEquals(List.of("PAY.OUT/QM1@MQHUB"), queues(rs.getMQResults(2)));
			assertNull(rs.getProgramResults(3));
			assertNull(rs.getTransactionResults(3));
			assertNull(rs.getMQResults(3));
			assertEquals(Set.of("CICSA", "CICSB", "CICSC", "MQHUB"), rs.getRegions());
			// The temporary tables of the first query are gone, so the same service answers again.
			assertEquals(List.of("PAY.OUT/QM1@MQHUB"), queues(service.query(new String[][] { ROWS[2] }, 4).getMQResults(0)));
		} finally {
			service.cleanup();
		}
	}

	@Test
	void aFailedQueryKeepsItsErrorAndGivesBackItsConnection() throws Exception {
		IRoutingService service = RoutingProvider.createRoutingService(RoutingUtils.getConfigRoutingEnv());
		try (Connection other = DriverManager.getConnection("jdbc:sqlserver://localhost:1433;databaseName=routing", "r2ds", "r2ds")) {
			// a table of the first temp table's name is there already, so the query cannot make it
			other.createStatement().executeUpdate("create table #r2ds_internal_param (param_id int)");
			SQLException e = assertThrows(SQLException.class, () -> service.query(ROWS, 4));
			assertTrue(e.getMessage().contains("already exists"), e.getMessage());
			Field datasource = RoutingServiceImpl.class.getDeclaredField("datasource");
			datasource.setAccessible(true);
			assertEquals(0, ((HikariDataSource) datasource.get(service)).getHikariPoolMXBean().getActiveConnections());
		} finally {
			service.cleanup();
		}
	}

	@Test
	void refusesAQueryAfterCleanupAndAnIncompleteEnv() {
		IRoutingService service = RoutingProvider.createRoutingService(RoutingUtils.getConfigRoutingEnv());
		service.cleanup();
		assertThrows(IllegalStateException.class, () -> service.query(ROWS, 4));

		Map<String, String> noPass = RoutingUtils.getConfigRoutingEnv();
		noPass.remove("pass");
		assertThrows(IllegalArgumentException.class, () -> RoutingProvider.createRoutingService(noPass));
		Map<String, String> noDb = RoutingUtils.getConfigRoutingEnv();
		noDb.remove("db");
		assertThrows(IllegalArgumentException.class, () -> RoutingProvider.createRoutingService(noDb));
	}

	@Test
	void addsTheConfiguredResultsOfTheQueriedPrograms() throws Exception {
		try {
			IRoutingService service = RoutingUtils.getRoutingService(RoutingUtils.getConfigRoutingEnv());
			IRoutingResultSet rs = service.query(ROWS, 4);
			assertEquals(List.of("RATECALC@CICSB", "CFGPGM@CICSB"), programs(rs.getProgramResults(0)));
			assertEquals(List.of("BK02@CICSC", "CT01@CICSC"), transactions(rs.getTransactionResults(1)));
			assertEquals(List.of("PAY.OUT/QM1@MQHUB", "CFG.Q/QM2@MQHUB"), queues(rs.getMQResults(2)));
			// The service is made once; a later env is not used.
			assertSame(service, RoutingUtils.getRoutingService(Map.of()));
		} finally {
			RoutingUtils.releaseRoutingService();
		}
	}

	@Test
	void configReadersSkipBadLinesAndStopAtTheFirstGap() {
		// programResult.1 has three fields, .2 a paramId that is no number, .4 is missing.
		assertEquals(List.of("CFGPGM@CICSB", "OTHERPGM@CICSB"),
				programs(RoutingUtils.getConfigResultPrograms(Set.of("100", "999"))));
		// region.1 lists only blanks and is skipped; region.3 is missing.
		assertEquals(Map.of("CICSA", Set.of("PRJA", "PRJB"), "MQHUB", Set.of("PRJB")), RoutingUtils.getConfigRegions());
		assertEquals("QMDEF", RoutingUtils.getConfigMQManager());
	}

	@Test
	void resolvesRegionsToTheProjectsWhoseDatabaseHoldsThem() throws Exception {
		System.setProperty("ezsource.projects.dir", resource("projects"));
		try {
			Map<String, Set<String>> regions = RoutingUtils.resolveProjectRegions(Set.of("cicsd", "CICSA", "CICSX", ""),
					new NullProgressMonitor());
			// The configured regions, with R2DSE added to CICSA; cicsd under the database's spelling;
			// CICSE was not asked for, and an empty APPLID is no region.
			assertEquals(Map.of("CICSA", Set.of("PRJA", "PRJB", "R2DSE"), "MQHUB", Set.of("PRJB"), "CICSD", Set.of("R2DSD")),
					regions);
		} finally {
			System.clearProperty("ezsource.projects.dir");
		}
	}

	private static List<String> programs(List<ProgramResult> results) {
		return results.stream().map(r -> r.program + "@" + r.region).toList();
	}

	private static List<String> transactions(List<TransactionResult> results) {
		return results.stream().map(r -> r.transaction + "@" + r.region).toList();
	}

	private static List<String> queues(List<MQResult> results) {
		return results.stream().map(r -> r.mq + "/" + r.mqManager + "@" + r.region).toList();
	}

	private static String resource(String name) throws Exception {
		return new File(RoutingServiceTest.class.getResource("/r2ds/" + name).toURI()).getPath();
	}
}
