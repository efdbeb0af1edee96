/*
 * Checks how TSGraphUtils builds project nodes with child graphs, resource input types and typed
 * edges on a Tom Sawyer graph manager. The helpers find their shared state in attributes on the
 * manager: the project node map, the names of input projects, the set of child graphs and the set
 * of legend edge types. Each test stores the attributes it reads back before the first helper
 * call. JUnit makes a new instance for each test, so the manager, main graph and PRJ1 segment are
 * fresh every time.
 */
package com.ez.cobol.callgraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.cobol.callgraph.utils.CallgraphEdgeUtils;
import com.ez.cobol.callgraph.utils.TSGraphUtils;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceTransactionIDSg;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The project and resource helpers as another graph view uses them. */
class TSGraphUtilsTest {

	private final TSEGraphManager gm = new TSEGraphManager();
	private final TSEGraph main = (TSEGraph) gm.addGraph();
	private final EZSourceProjectIDSg prj1 = new EZSourceProjectIDSg(new ProjectInfo("PRJ1", false, false, false));

	/**
	 * Builds an entity id from the segments in the order given, so the expected ids list the
	 * project segment first. An argument that is not an EZSegment fails the cast with a
	 * ClassCastException.
	 */
	private static EZEntityID id(Object... segments) {
		EZEntityID id = new EZEntityID();
		for (Object sg : segments) {
			id.addSegment((com.ez.internal.id.EZSegment) sg);
		}
		return id;
	}

	@Test
	void projectNodesWithChildGraphs() {
		Map<String, TSENode> prjNodes = new HashMap<>();
		// The helper fills this map, and the test reads the project nodes back from it, so the map
		// must be stored before the first call.
		gm.setAttribute("Projects_TS_map", prjNodes);
		// Only PRJ1 is marked as an input project, so only its node is expected to get the blue
		// text colour.
		gm.setAttribute(TSGraphUtils.MARK_PROJECT_AS_INPUT_KEY, Set.of("PRJ1"));
		EZSourceProjectIDSg prj2 = new EZSourceProjectIDSg(new ProjectInfo("PRJ2", false, false, false));

		TSEGraph child1 = TSGraphUtils.getOrCreatePrjChildGraph(gm, main, prj1, true);
		TSEGraph child2 = TSGraphUtils.getOrCreatePrjChildGraph(gm, main, prj2, false);
		// A second call for the same project returns the existing child graph instead of making
		// another one, so the manager's child-graph set holds exactly two graphs.
		assertSame(child1, TSGraphUtils.getOrCreatePrjChildGraph(gm, main, prj1, true));
		assertNotSame(child1, child2);
		assertEquals(Set.of(child1, child2), gm.getAttributeValue(TSGraphUtils.CHILDREN_GRAPHS));

		TSENode node1 = prjNodes.get("PRJ1");
		assertSame(main, node1.getOwnerGraph());
		assertSame(child1, node1.getChildGraph());
		// PRJ1's child graph was requested with true as the last argument.
		assertTrue(node1.isExpanded());
		assertEquals("PRJ1", child1.getAttributeValue("mainframe project name"));
		assertEquals(prj1, child1.getAttributeValue("MAINFRAME_PROJECT_ID_SG"));
		assertEquals(TSEColor.blue, node1.getAttributeValue("Text_Color"));
		assertNull(prjNodes.get("PRJ2").getAttributeValue("Text_Color"));
		// The node's applicable input is a project input whose entity id is just the project
		// segment, carrying that project's ProjectInfo.
		EZObjectType input = (EZObjectType) node1.getAttributeValue("APPLICABLE_INPUT");
		assertInstanceOf(EZSourceProjectInputType.class, input);
		assertEquals(id(prj1), input.getEntID());
		assertEquals(prj1.getProjectInfo(), input.getProperty("PROJECT_INFO"));

		// a standalone project node is not registered and has no child graph
		TSENode single = TSGraphUtils.makePrjTSNode(gm, main, new ProjectInfo("PRJ3", false, false, false));
		// The node records MainframeProjectNode as its class name, even though it gets no child
		// graph.
		assertEquals(com.ez.cobol.callgraph.nodes.MainframeProjectNode.class, single.getAttributeValue("class_name"));
		assertNull(single.getChildGraph());
		assertEquals(2, prjNodes.size());
	}

	@Test
	void resourceInputType() {
		TSEGraph child = (TSEGraph) gm.addGraph();
		child.setAttribute("MAINFRAME_PROJECT_ID_SG", prj1);
		TSENode trn = gm.getNodeBuilder().addNode(child);
		trn.setName("TRN1");
		// The child graph supplies the project segment. The node's name and resource type 14 are
		// expected to give a transaction segment after it.
		trn.setAttribute(TSGraphUtils.RES_TYPE_ID_ATTR, 14);
		assertEquals(id(prj1, new EZSourceTransactionIDSg("TRN1")), TSGraphUtils.makeResInputType(trn).getEntID());

		// a program node in a graph without project segment takes the manager's
		gm.setAttribute("MAINFRAME_PROJECT_ID_SG", prj1);
		TSENode prg = gm.getNodeBuilder().addNode(main);
		prg.setName("PRG1");
		prg.setAttribute(TSGraphUtils.RES_TYPE_ID_ATTR, 1);
		// The program id, the resource type and the name all go into the expected program segment,
		// here ("PRG1", 42, 1, true).
		prg.setAttribute(TSGraphUtils.PROGRAM_ID_ATTR, 42);
		assertEquals(id(prj1, new EZSourceProgramIDSg("PRG1", 42, 1, true)), TSGraphUtils.makeResInputType(prg).getEntID());

		// A node with neither a name nor a resource type gives no input type.
		assertNull(TSGraphUtils.makeResInputType(gm.getNodeBuilder().addNode(child)));
	}

	@Test
	void oneEdgePerStatementType() {
		Set<Object> legend = new HashSet<>();
		// Each edge the helper creates adds its legend edge type to this set, when the statement
		// type has one.
		gm.setAttribute("edge types set for legend", legend);
		TSENode from = gm.getNodeBuilder().addNode(main);
		TSENode to = gm.getNodeBuilder().addNode(main);
		TSEEdge call = TSGraphUtils.getOrCreateEdge(gm, gm.getEdgeBuilder(), from, to, "1");
		// The same endpoints and statement type return the existing edge. A different statement
		// type adds a second edge, and both appear in creation order among the source's out-edges.
		assertSame(call, TSGraphUtils.getOrCreateEdge(gm, gm.getEdgeBuilder(), from, to, "1"));
		TSEEdge sql = TSGraphUtils.getOrCreateEdge(gm, gm.getEdgeBuilder(), from, to, "3791");
		assertNotSame(call, sql);
		assertEquals(List.of(call, sql), from.outEdges());
		assertEquals("3791", sql.getAttributeValue("STMT_TYPE"));
		assertEquals(true, sql.getAttributeValue("HAS_PROPERTIES_IN_PROPVIEW"));
		// The edge colour is the colour of the legend type found for its statement type.
		assertEquals(CallgraphEdgeUtils.getEdgeTypeByStmt("3791").getTSEColor(), sql.getAttributeValue("Color"));
		assertEquals(Set.of(CallgraphEdgeUtils.getEdgeTypeByStmt("3791")), legend);
		// statement type 1 has no legend entry: drawn black
		assertEquals(TSEColor.black, call.getAttributeValue("Color"));
	}
}
