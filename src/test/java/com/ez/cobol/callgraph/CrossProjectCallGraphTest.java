package com.ez.cobol.callgraph;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.cobol.callgraph.utils.R2DSUtils;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.r2ds.RoutingUtils;
import com.ez.standin.repositorydb.ProjectDatabases;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.tomsawyer.graph.TSGraph;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The cross-project (routing) call graph on the example's data: SALES's ORDMAIN has three routing
 * statements (example/projects/SALES.sql) that the routing data (example/routing.sql) leads to
 * STOCK's program STKREAD, transaction STK1 and queue STOCK.IN.
 */
class CrossProjectCallGraphTest {

	private static final Map<String, String> SETTINGS = Map.of(ProjectDatabases.PROJECTS_DIR_PROPERTY, "example/projects",
			"r2dsConfig", "example/r2dsConfig.properties", "r2dsData", "example/routing.sql", R2DSUtils.R2DS_VAR_SYS_NAME, "");

	@BeforeAll
	static void settings() {
		SETTINGS.forEach((key, value) -> System.setProperty(key, value.isEmpty() ? value : new File(value).getAbsolutePath()));
	}

	@AfterAll
	static void clearSettings() {
		RoutingUtils.releaseRoutingService();
		SETTINGS.keySet().forEach(System::clearProperty);
	}

	@SuppressWarnings("unchecked")
	@Test
	void routedCallsJoinTheProjectsChildGraphsByMagentaEdges() {
		List<ProjectInfo> projects = ServiceUtils.getService(IProjectsService.class).getProjects();
		AnalysisGraphManager manager = new AnalysisGraphManager();
		manager.setAttribute("projects", projects);
		manager.setAttribute("Projects_TS_map", new HashMap<String, TSENode>());
		R2DSUtils.markAsR2DSCallgraph(manager, true);
		CallGraphModel model = new CallGraphModel(manager, Direction.FORWARD, null);
		model.setEzsourcePrj(projects.stream().filter(p -> p.getName().equals("SALES")).findFirst().get());
		model.setPrograms(null, Map.of(1, new EZSourceProgramIDSg("ORDMAIN", 1, 1, true)));
		model.setPaths(Map.of("1|ORDMAIN", new TextSelectionInFile("src/ORDMAIN.cbl", "1")));
		model.loadGraph(new NullProgressMonitor());

		// one project node per project, each holding its part of the graph in a child graph
		Map<String, TSENode> projectNodes = (Map<String, TSENode>) manager.getAttributeValue("Projects_TS_map");
		assertEquals(Set.of("SALES", "STOCK"), projectNodes.keySet());
		assertEquals(Set.copyOf(projectNodes.values()), Set.copyOf(manager.getMainDisplayGraph().nodes()));
		TSGraph sales = projectNodes.get("SALES").getChildGraph(), stock = projectNodes.get("STOCK").getChildGraph();
		assertEquals(Set.of(sales, stock), Set.copyOf(model.getGraphs()));
		Map<String, TSENode> salesNodes = names(sales), stockNodes = names(stock);
		assertEquals(Set.of("ORDMAIN", "ORDCALC"), Set.copyOf(names(sales, "program_type")));
		assertEquals(Set.of("STKREAD", "STKUPD", "STKMQ"), Set.copyOf(names(stock, "program_type")));

		// the routed calls: magenta edges from ORDMAIN into STOCK, at the routing statements
		TSENode ordmain = salesNodes.get("ORDMAIN");
		Map<String, TSEEdge> routed = new HashMap<>();
		for (Object o : ordmain.outEdges()) {
			TSEEdge edge = (TSEEdge) o;
			if (TSEColor.magenta.equals(edge.getAttributeValue("Color")))
				routed.put(edge.getOtherNode(ordmain).getText(), edge);
		}
		assertEquals(Set.of("STKREAD", "STK1", "STOCK.IN"), routed.keySet());
		String line = "70";
		for (String target : new String[] { "STKREAD", "STK1", "STOCK.IN" }) {
			assertEquals(stockNodes.get(target), routed.get(target).getOtherNode(ordmain));
			assertEquals(Set.of(new TextSelectionInFile("src/ORDMAIN.cbl", "1", new String[] { line, "12" })),
					routed.get(target).getAttributeValue("FILE"));
			line = String.valueOf(Integer.parseInt(line) + 1);
		}
		// the transaction leads to the program mapped to it, the queue to the program that reads it
		assertEquals(Set.of("STKUPD"), others(stockNodes.get("STK1"), "-2"));
		assertEquals(Set.of("STKMQ"), others(stockNodes.get("STOCK.IN"), "595"));
	}

	/** The graph's nodes by name. */
	private static Map<String, TSENode> names(TSGraph graph) {
		Map<String, TSENode> nodes = new HashMap<>();
		for (Object n : graph.nodes())
			nodes.put(((TSENode) n).getText(), (TSENode) n);
		return nodes;
	}

	/** Names of the graph's nodes that have the attribute. */
	private static List<String> names(TSGraph graph, String attribute) {
		return names(graph).values().stream().filter(n -> n.hasAttribute(attribute)).map(TSENode::getText).toList();
	}

	/** Names of the nodes at the other end of the node's edges of that statement type. */
	private static Set<String> others(TSENode node, String stmtType) {
		Set<String> others = new HashSet<>();
		for (Object edges : List.of(node.inEdges(), node.outEdges()))
			for (Object o : (List<?>) edges)
				if (stmtType.equals(((TSEEdge) o).getAttributeValue("STMT_TYPE")))
					others.add(((TSEEdge) o).getOtherNode(node).getText());
		return others;
	}
}
