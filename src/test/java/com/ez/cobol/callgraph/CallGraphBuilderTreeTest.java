/*
 * Draws a caller with two callees and one table reference through
 * `CallGraphBuilder.createTreeGraph` into a fresh graph of an AnalysisGraphManager. The builder
 * fills the `levels` and `tsNodes` maps passed to it, and the test checks those maps, the level
 * attribute and the edge directions.
 */
package com.ez.cobol.callgraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.utils.LevelObject;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Draws a small GraphNode tree (a caller, two callees, one SQL table the caller uses) with
 * {@link CallGraphBuilder#createTreeGraph}.
 */
class CallGraphBuilderTreeTest {

	/**
	 * A program node whose properties carry type "1" and its own id as a string. The other
	 * properties are null.
	 */
	private static GraphNode program(String name, int id) {
		GraphNode node = new GraphNode(name, id);
		CallGraphBuilder.addProgramProperties(node, "1", null, String.valueOf(id), null, null, null);
		return node;
	}

	private static TSENode byName(Map<Integer, TSENode> tsNodes, String name) {
		return tsNodes.values().stream().filter(n -> name.equals(n.getText())).findFirst().orElse(null);
	}

	@Test
	void drawsCalleesOnNextLevelAndResourcesOneLevelBelow() {
		GraphNode caller = program("MAINPGM", 1);
		GraphNode callee1 = program("SUBA", 2);
		GraphNode callee2 = program("SUBB", 3);
		for (GraphNode callee : List.of(callee1, callee2)) {
			caller.addFollowing(callee);
			// The STMT_TYPE set on the caller-to-callee link reappears as an attribute of the
			// drawn edge, checked below.
			caller.setFollowingOrParentAttribute(callee, "STMT_TYPE", "1932");
		}
		CallGraphBuilder builder = new CallGraphBuilder(() -> {},
				new EZSourceProjectIDSg(new ProjectInfo("PRJ", false, false, false)));
		Map<Integer, List<GraphNode>> resources = new HashMap<>();
		// Registers the table CUSTOMERS as a resource of the caller in `resources`.
		builder.handleResource(caller, "CUSTOMERS", 1, 202, resources, "R");

		AnalysisGraphManager manager = new AnalysisGraphManager();
		TSEGraph graph = (TSEGraph) manager.addGraph();
		Map<LevelObject, List<TSENode>> levels = new HashMap<>();
		Map<Integer, TSENode> tsNodes = new HashMap<>();
		// Drawing starts at level 2: the caller lands at 2, its callees at 4 and its table at 3,
		// one below the caller.
		builder.createTreeGraph(manager, graph, caller, 2, levels, tsNodes);

		// Four nodes: the caller, the two callees and the table.
		assertEquals(4, graph.nodes().size());
		TSENode main = byName(tsNodes, "MAINPGM");
		TSENode table = byName(tsNodes, "CUSTOMERS");
		assertNotNull(table);
		// The levels map holds the caller under level 2 with flag false. The table's level is
		// checked only through its "level" attribute.
		assertEquals(List.of(main), levels.get(new LevelObject(2, false)));
		Set<String> calleeNames = new HashSet<>();
		for (TSENode n : levels.get(new LevelObject(4, false))) {
			calleeNames.add(n.getText());
		}
		assertEquals(Set.of("SUBA", "SUBB"), calleeNames);
		assertEquals(3, table.getAttributeValue("level"));

		Set<String> calleesOfMain = new HashSet<>();
		for (Object o : main.outEdges()) {
			TSEEdge edge = (TSEEdge) o;
			calleesOfMain.add(edge.getOtherNode(main).getText());
			// The table is excluded because its edge carries no call statement type.
			if (edge.getOtherNode(main) != table) {
				assertEquals("1932", edge.getAttributeValue("STMT_TYPE"));
			}
		}
		// The table is read, so its edge runs from the table to the program.
		assertEquals(Set.of("SUBA", "SUBB"), calleesOfMain);
		// The caller's single in edge comes from the table.
		assertEquals(1, main.inEdges().size());
		assertTrue(((TSEEdge) main.inEdges().get(0)).getOtherNode(main) == table);
	}
}
