/*
 * Each test calls `model` to get a fresh manager and CallGraphModel over SALES with given start
 * programs, adds kind-specific inputs (job info or resources), and calls `load` to run `loadGraph`
 * and index the main graph's nodes by text. Assertions read node attributes, edge STMT_TYPE
 * values, `tsNodeLevels`, the layout constraints in `manager.inputData` and the dump files. The
 * projects folder property is set once for the class and cleared afterwards. The `paths` map
 * outlives `model` calls within a test, so a test that must not locate a job clears it first.
 */
package com.ez.cobol.callgraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.id.EZSegment;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.standin.repositorydb.ProjectDatabases;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceSQLTableIDSg;
import com.ez.workspace.utils.LevelObject;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The JCL job, transaction and screen call graphs, the level layout, the text dump, the restyling
 * and the structure-view data, through CallGraphModel as the host drives it, on the example's
 * project SALES (example/projects/SALES.sql: ORDMAIN 1 calls ORDCALC 2; ORDSCRN 3; SORT 4
 * unresolved).
 */
class CallGraphKindsTest {

	/**
	 * Looked up once for the class, after the projects folder is set.
	 */
	private static ProjectInfo sales;

	private AnalysisGraphManager manager;

	private CallGraphModel model;

	/**
	 * Filled by `model` and by the tests themselves. It is not cleared between `model` calls.
	 */
	private final Map<String, TextSelectionInFile> paths = new HashMap<>();

	@BeforeAll
	static void projects() {
		// Absolute, so the project databases are found however the folder is later resolved.
		System.setProperty(ProjectDatabases.PROJECTS_DIR_PROPERTY, new File("example/projects").getAbsolutePath());
		sales = ServiceUtils.getService(IProjectsService.class).getProjects().stream()
				.filter(p -> p.getName().equals("SALES")).findFirst().get();
	}

	@AfterAll
	static void noProjects() {
		System.clearProperty(ProjectDatabases.PROJECTS_DIR_PROPERTY);
	}

	/** Makes the model of SALES as the host does; starts are (program id, name) pairs. */
	private void model(Direction direction, Integer limit, Object... starts) {
		manager = new AnalysisGraphManager();
		manager.setAttribute("projects", List.of(sales));
		manager.setAttribute("Projects_TS_map", new HashMap<String, TSENode>());
		model = new CallGraphModel(manager, direction, limit);
		model.setEzsourcePrj(sales);
		Map<Integer, EZSourceProgramIDSg> programs = new HashMap<>();
		for (int i = 0; i < starts.length; i += 2) {
			// Starts come in pairs. For example, 1, "ORDMAIN" gives program id 1 of type 1, key
			// "1|ORDMAIN" and source src/ORDMAIN.cbl.
			programs.put((Integer) starts[i], new EZSourceProgramIDSg((String) starts[i + 1], (Integer) starts[i], 1, true));
			paths.put(starts[i] + "|" + starts[i + 1], new TextSelectionInFile("src/" + starts[i + 1] + ".cbl", "1"));
		}
		model.setPrograms(programs, programs);
		model.setPaths(paths);
	}

	/** Loads the graph; its nodes by name. */
	private Map<String, TSENode> load() {
		model.loadGraph(new NullProgressMonitor());
		Map<String, TSENode> nodes = new HashMap<>();
		// Only the main display graph is indexed. A later node with the same text would replace an
		// earlier one.
		for (Object n : manager.getMainDisplayGraph().nodes())
			nodes.put(((TSENode) n).getText(), (TSENode) n);
		return nodes;
	}

	/** Names of the nodes the node's out edges of that statement type lead to. */
	private static Set<String> targets(TSENode node, String stmtType) {
		// Matches STMT_TYPE as an exact string, so "10" does not match "100".
		return ((List<?>) node.outEdges()).stream().map(e -> (TSEEdge) e)
				.filter(e -> stmtType.equals(e.getAttributeValue("STMT_TYPE"))).map(e -> e.getOtherNode(node).getText())
				.collect(Collectors.toSet());
	}

	/** A step row as the host reads it: 4 program name, 6 source ("0": the job), 7/9/8/10 bounds, 11 path. */
	private static String[] step(String program, String line) {
		// The bounds go in column order 7, 9, 8, 10. So step("ORDMAIN", "5") yields the location
		// bounds 5, 1, 0, 30 checked on the edge into ORDMAIN.
		return new String[] { "1", "ORDJOB", "ORDJOB1", null, program, null, "0", line, "0", "1", "30", "jcl/ORDJOB1.jcl" };
	}

	@Test
	void jobGraphLinksTheJobToItsStepProgramsAndTheirCallGraph() {
		model(Direction.FORWARD, null, 1, "ORDMAIN");
		// The job is located under key "1|ORDJOB", its id and name, matching the job segment
		// below.
		paths.put("1|ORDJOB", new TextSelectionInFile("jcl/ORDJOB1.jcl", "22", new String[] { "1", "1", "0", "40" }));
		model.setJobInfo(Map.of(1, new EZSourceJobIDSg("ORDJOB", "1", 22, "ORDJOB1", null, null)),
				Map.of(1, Set.of(step("ORDMAIN", "5"), step("SORT", "9"))));
		Map<String, TSENode> nodes = load();

		// A job node's text is its job name followed by its member name in parentheses.
		TSENode job = nodes.get("ORDJOB(ORDJOB1)");
		assertEquals(List.of(job), model.tsNodeLevels.get(CallGraphModel.jobsLevel));
		assertEquals(Boolean.TRUE, job.getAttributeValue("node is input for callgraph"));
		// SORT is no start: a JCL program node; ORDMAIN is a start: drawn by the call graph (with
		// its callee) and linked to the job with the step's location.
		assertEquals(Set.of("ORDMAIN", "SORT"), targets(job, "-3"));
		// SORT is drawn as a JCL program node at program level beside ORDMAIN.
		assertEquals(CallgraphNodeLegendInfo.JCL_PGM.getNodeTypeClass(), nodes.get("SORT").getAttributeValue("class_name"));
		assertEquals(Set.of(nodes.get("SORT"), nodes.get("ORDMAIN")), Set.copyOf(model.tsNodeLevels.get(CallGraphModel.pgmLevel)));
		// With the job as input, the start program is not flagged as input.
		assertEquals(Boolean.FALSE, nodes.get("ORDMAIN").getAttributeValue("node is input for callgraph"));
		assertEquals(Set.of("ORDCALC"), targets(nodes.get("ORDMAIN"), "10"));
		TSEEdge toMain = (TSEEdge) ((List<?>) nodes.get("ORDMAIN").inEdges()).get(0);
		// The edge's FILE attribute is a set holding the step location built from the step row.
		assertEquals(Set.of(new TextSelectionInFile("jcl/ORDJOB1.jcl", "22", new String[] { "5", "1", "0", "30" })),
				toMain.getAttributeValue("FILE"));

		// a job whose source is not located draws no job: a plain program graph
		paths.clear();
		// After `paths.clear` only the program path is refilled, so "1|ORDJOB" is missing. The job
		// is dropped and ORDMAIN becomes the input, here with limit 0.
		model(Direction.FORWARD, 0, 1, "ORDMAIN");
		model.setJobInfo(Map.of(1, new EZSourceJobIDSg("ORDJOB", "1", 22, "ORDJOB1", null, null)),
				Map.of(1, Set.<String[]> of(step("ORDMAIN", "5"))));
		nodes = load();
		assertFalse(nodes.containsKey("ORDJOB(ORDJOB1)"));
		assertEquals(Boolean.TRUE, nodes.get("ORDMAIN").getAttributeValue("node is input for callgraph"));
	}

	@Test
	void transactionGraphPutsTheMappedProgramsTwoLevelsAfterTheTransaction() {
		// Runs once with no limit and once with limit 0.
		for (Integer limit : new Integer[] { null, 0 }) {
			model(Direction.FORWARD, limit, 3, "ORDSCRN");
			GraphNode transaction = new GraphNode("ORD1");
			transaction.addProperty("resourceType", 14);
			Map<Integer, List<GraphNode>> resources = new HashMap<>();
			resources.put(14, new ArrayList<>(List.of(transaction)));
			// Program id 3 (ORDSCRN) is mapped to the transaction node.
			model.setResourcesInfo(resources, Map.of(3, List.of(transaction)));
			Map<String, TSENode> nodes = load();

			TSENode ord1 = nodes.get("ORD1");
			// The transaction sits in the resources bucket (flag true) of the transaction level.
			assertEquals(List.of(ord1), model.tsNodeLevels.get(new LevelObject(CallGraphModel.transactionLevel.getLevel(), true)));
			if (limit != null) {
				// the transaction level uses up the one step a limit of 0 leaves no step for
				assertEquals(Set.of("ORD1"), nodes.keySet());
				continue;
			}
			TSENode scrn = nodes.get("ORDSCRN");
			// With no limit, ORDSCRN is drawn at the transaction level plus 2, linked back to ORD1
			// by "-2" and to its screen by "96".
			assertEquals(CallGraphModel.transactionLevel.getLevel() + 2, scrn.getAttributeValue("level"));
			assertEquals(Boolean.FALSE, scrn.getAttributeValue("node is input for callgraph"));
			assertEquals(Set.of("ORD1"), targets(scrn, "-2"));
			assertEquals(Set.of("ORDSET-ORDM1"), targets(scrn, "96"));
		}
	}

	@Test
	void screenGraphDrawsItsProgramsAroundTheScreenAndFlagsNoStartAsInput() {
		// Two start programs. The screen comes in as a flagged input resource of type 6 at screen
		// level.
		model(Direction.FORWARD, null, 1, "ORDMAIN", 3, "ORDSCRN");
		GraphNode screen = new GraphNode("ORDSET-ORDM1");
		screen.addProperty("resourceType", 6);
		screen.addProperty("level", CallGraphModel.screenLevel);
		screen.addProperty("node is input for callgraph", Boolean.TRUE);
		Map<Integer, List<GraphNode>> resources = new HashMap<>();
		resources.put(6, new ArrayList<>(List.of(screen)));
		model.setResourcesInfo(resources, null);
		Map<String, TSENode> nodes = load();

		assertEquals(Boolean.FALSE, nodes.get("ORDMAIN").getAttributeValue("node is input for callgraph"));
		assertEquals(Boolean.FALSE, nodes.get("ORDSCRN").getAttributeValue("node is input for callgraph"));
		TSENode map = nodes.get("ORDSET-ORDM1");
		assertEquals(Boolean.TRUE, map.getAttributeValue("node is input for callgraph"));
		// The screen is kept in the resources bucket of the screen level.
		assertEquals(List.of(map), model.tsNodeLevels.get(new LevelObject(CallGraphModel.screenLevel.getLevel(), true)));
		assertEquals(Set.of("ORDSET-ORDM1"), targets(nodes.get("ORDMAIN"), "96"));
		assertEquals(Set.of("ORDSET-ORDM1"), targets(nodes.get("ORDSCRN"), "96"));
		assertTrue(nodes.containsKey("ORDCALC"));
	}

	@Test
	void layoutSeparatesLevelsBy200NextToTheInput100BetweenProgramsAnd10ToResources() {
		// There are no starts. The graph is built by hand, and the layout reads its levels from
		// the TS_LEVEL_MAP attribute.
		model(Direction.FORWARD, null);
		TSEGraph graph = (TSEGraph) manager.addGraph();
		Map<LevelObject, List<TSENode>> levels = new HashMap<>();
		// Levels -2, 0 and 2 are program levels with resources levels -1 and 1 after the first
		// two. Level 4 follows 2 with no resources level between, and no alignment is expected for
		// D, the last level.
		for (Object[] level : new Object[][] { { -2, false, "A" }, { -1, true, "Ar" }, { 0, false, "B" }, { 1, true, "Br" },
				{ 2, false, "C" }, { 4, false, "D" } }) {
			TSENode node = (TSENode) graph.addNode();
			node.setName(level[2]);
			levels.put(new LevelObject((Integer) level[0], (Boolean) level[1]), List.of(node));
		}
		graph.setAttribute(CallCobolCallGraph.TS_LEVEL_MAP, levels);
		model.createCustomHLayoutCommand(graph);

		// each resources level is kept 10 from its program level and 50 closer to the next one
		assertEquals(List.of("separation [A] [Ar] 3 10.0 0", "alignment [Ar] 1 0 0", "separation [A] [B] 3 200.0 0",
				"separation [Ar] [B] 3 150.0 0", "alignment [A] 1 0 0", "separation [B] [Br] 3 10.0 0", "alignment [Br] 1 0 0",
				"separation [B] [C] 3 200.0 0", "separation [Br] [C] 3 150.0 0", "alignment [B] 1 0 0",
				"separation [C] [D] 3 100.0 0", "alignment [C] 1 0 0"), manager.inputData.constraints);
	}

	@Test
	void dumpListsSortedNodesWithSortedEdgesAndKeepsAnEarlierFile(@TempDir Path dir) throws IOException {
		// Limit 1 keeps the dumped graph small.
		model(Direction.FORWARD, 1, 1, "ORDMAIN");
		load();
		TSEGraph graph = (TSEGraph) manager.getMainDisplayGraph();
		List<EZSegment> name = List.of(new EZSourceProjectIDSg(sales), new EZSourceProgramIDSg("ORDMAIN", 1, 1, true));
		// `clearProperty` returns the earlier value, which the finally block puts back.
		String test = System.clearProperty("test"); // mvn -Dtest=... sets it
		try {
			model.writeGraphToFile(graph, name, dir.toString());
			// No file is written while the property is unset.
			assertEquals(0, dir.toFile().list().length, "written without the test property");
			System.setProperty("test", "true");
			model.writeGraphToFile(graph, name, dir.toString());
			// The second write under the same name does not overwrite. It produces ORDMAIN_x.txt,
			// compared with the first file below.
			model.writeGraphToFile(graph, name, dir.toString());
		} finally {
			System.clearProperty("test");
			if (test != null)
				System.setProperty("test", test);
		}

		String text = Files.readString(dir.resolve("ORDMAIN.txt"));
		assertEquals(text, Files.readString(dir.resolve("ORDMAIN_x.txt")));
		// a node's name follows two empty lines (the header's line of stars and an empty line for the first)
		List<String> lines = text.lines().toList();
		List<String> names = new ArrayList<>();
		// A node name is a non-empty line, not starting with "The ", after an empty line that
		// itself follows an empty line or the header's stars.
		for (int i = 2; i < lines.size(); i++)
			if (lines.get(i - 1).isEmpty() && (lines.get(i - 2).isEmpty() || lines.get(i - 2).startsWith("****"))
					&& !lines.get(i).isEmpty() && !lines.get(i).startsWith("The "))
				names.add(lines.get(i));
		assertEquals(graph.nodes().size(), names.size());
		// The names must already be in ascending order.
		assertEquals(new ArrayList<>(new TreeSet<>(names)), names);
		assertTrue(text.startsWith("Program name : ORDMAIN"));
		assertTrue(text.contains("\nORDCALC\n"));
		// ORDMAIN's out edges, sorted as text: 10 before 100 before 133
		int call = text.indexOf("Statement Type: 10 to ORDCALC with color rgb(0,128,0)\n\t\tProgram src/ORDMAIN.cbl of type 1");
		int natural = text.indexOf("Statement Type: 100 to ORDNAT");
		int transaction = text.indexOf("Statement Type: 133 to ORD1");
		assertTrue(call > 0 && call < natural && natural < transaction, text);
	}

	@Test
	void restylingColoursInputsBlueUnexpandedDarkRedAndOthersBlack() {
		model(Direction.FORWARD, 1, 1, "ORDMAIN");
		Map<String, TSENode> nodes = load();
		// Every node is first set to white, so the expected colours can only come from
		// `updateDrawing`.
		nodes.values().forEach(n -> n.setAttribute("Text_Color", TSEColor.white));
		model.updateDrawing();

		// With limit 1, ORDMAIN as the input is blue, ORDCALC is left unexpanded and dark red, and
		// the table and other nodes are black.
		assertEquals(TSEColor.blue, nodes.get("ORDMAIN").getAttributeValue("Text_Color"));
		assertEquals(TSEColor.darkRed, nodes.get("ORDCALC").getAttributeValue("Text_Color"));
		assertEquals(TSEColor.black, nodes.get("ORDERS").getAttributeValue("Text_Color"));
		assertEquals(TSEColor.black, nodes.get("ORDPRT").getAttributeValue("Text_Color"));
	}

	@SuppressWarnings("unchecked")
	@Test
	void structureViewGroupsNodesByLegendLabelAndInputsNameTheirProjectFirst() {
		model(Direction.FORWARD, null, 1, "ORDMAIN");
		Map<String, TSENode> nodes = load();

		// Nodes are grouped under the legend label of their node type.
		Map<String, Set<TSENode>> out = model.getOutForStructView();
		assertEquals(Set.of(nodes.get("ORDERS")), out.get(CallgraphNodeLegendInfo.SQL_TABLE.getLegendLabel()));
		assertEquals(Set.of(nodes.get("ORDMAIN"), nodes.get("ORDCALC")), out.get(CallgraphNodeLegendInfo.COBOL.getLegendLabel()));
		assertEquals(List.of(manager.getMainDisplayGraph()), model.getGraphs());

		EZSourceProjectIDSg project = new EZSourceProjectIDSg(sales);
		// The input built for a drawn program has the project segment first, then a program
		// segment with id 2 and type 1. The node also gets a "mainframe project name" attribute.
		EZObjectType calc = model.getApplicableInputType(nodes.get("ORDCALC"));
		assertEquals(project, calc.getEntID().getSegment(EZSegment.class));
		assertEquals(new EZSourceProgramIDSg("ORDCALC", 2, 1, true), calc.getEntID().getSegment(EZSourceProgramIDSg.class));
		assertEquals("SALES", nodes.get("ORDCALC").getAttributeValue("mainframe project name"));

		// an input that names no project gets the project segment first, once
		EZObjectType input = new EZObjectType();
		EZEntityID id = new EZEntityID();
		EZSourceSQLTableIDSg table = new EZSourceSQLTableIDSg("ORDERS");
		id.addSegment(table);
		input.setEntID(id);
		nodes.get("ORDERS").setAttribute("APPLICABLE_INPUT", input);
		EZEntityID expected = new EZEntityID();
		expected.addSegment(project);
		expected.addSegment(table);
		// The same input object comes back with the project segment put in front. The second call
		// still equals a two-segment id, so the segment is added only once.
		assertSame(input, model.getApplicableInputType(nodes.get("ORDERS")));
		assertEquals(expected, model.getApplicableInputType(nodes.get("ORDERS")).getEntID());
	}
}
