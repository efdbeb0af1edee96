/*
 * Builds call graphs the way the host does and checks what they contain, using the test projects
 * under the /projects resource. Before any test runs, the projects directory property is set so
 * that the projects service finds BANK and VMEAPP. After that, load() builds an
 * AnalysisGraphManager, a CallGraphModel, the start programs and their source paths, runs
 * loadGraph and returns the graph it drew. The helpers nodes(), edges() and edge() look up the
 * result by node text. Each test changes the shared preference store, so the store is reset after
 * every test.
 */
package com.ez.cobol.callgraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.gui.preferences.PreferenceUtils;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.standin.repositorydb.ProjectDatabases;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.preferences.WorkspacePrefUtils;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Call graphs built through {@link CallGraphModel} as the host drives it, on the test projects of
 * src/test/resources/projects (BANK, VMEAPP) served by the repository database stand-in.
 */
class CallGraphModelTest {

	/**
	 * Attribute key whose value is Boolean.TRUE on nodes the model drew but did not expand.
	 */
	private static final String NOT_EXPANDED = "node is not expanded in callgraph";

	@BeforeAll
	static void projects() throws URISyntaxException {
		// Going through toURI() and File gives a file-system path rather than a URL-encoded one.
		// This must run before any load(), because getProjects() reads the projects from this
		// directory.
		System.setProperty(ProjectDatabases.PROJECTS_DIR_PROPERTY,
				new File(CallGraphModelTest.class.getResource("/projects").toURI()).getPath());
	}

	@AfterAll
	static void noProjects() {
		// Cleared so that later test classes in the same JVM do not inherit this directory.
		System.clearProperty(ProjectDatabases.PROJECTS_DIR_PROPERTY);
	}

	@AfterEach
	void defaultPreferences() {
		// The preference store is shared by every load, so an exclusion pattern or the SCL switch
		// set by one test would otherwise change the graphs of the tests that follow.
		WorkspacePrefUtils.getPreferenceStore().setToDefault("callgraphNamesList");
		WorkspacePrefUtils.getPreferenceStore().setToDefault(PreferenceUtils.SHOW_SCL_PROCS_KEY);
	}

	/**
	 * Does what the host does: the model over a new graph manager with the workspace projects, the
	 * start programs (id, name pairs; all COBOL, sources src/NAME.cbl) for the direction, then
	 * loadGraph.
	 * 
	 * @return the graph the model drew
	 */
	private static TSEGraph load(String project, Direction direction, Integer limit, Object... starts) {
		List<ProjectInfo> projects = ServiceUtils.getService(IProjectsService.class).getProjects();
		AnalysisGraphManager manager = new AnalysisGraphManager();
		// Each load gets its own empty project node map, so nodes from an earlier load are never
		// reused.
		manager.setAttribute("projects", projects);
		manager.setAttribute("Projects_TS_map", new HashMap<String, TSENode>());
		// The anonymous subclass exists only to hand back the model's graph field; var keeps its
		// type so that drawn() can be called.
		var model = new CallGraphModel(manager, direction, limit) {
			TSEGraph drawn() {
				return graph;
			}
		};
		// get() throws if no project has that name, so a misspelt project fails the test at once.
		model.setEzsourcePrj(projects.stream().filter(p -> p.getName().equals(project)).findFirst().get());
		Map<Integer, EZSourceProgramIDSg> programs = new HashMap<>();
		Map<String, TextSelectionInFile> paths = new HashMap<>();
		// starts holds flat pairs, for example (1, "PAYMAIN"), which gives program id 1, path key
		// "1|PAYMAIN" and source src/PAYMAIN.cbl. An odd count throws
		// ArrayIndexOutOfBoundsException. With no starts, both maps stay empty.
		for (int i = 0; i < starts.length; i += 2) {
			Integer id = (Integer) starts[i];
			String name = (String) starts[i + 1];
			programs.put(id, new EZSourceProgramIDSg(name, id, 1, true));
			paths.put(id + "|" + name, new TextSelectionInFile("src/" + name + ".cbl", "1"));
		}
		// The same map is passed as both program arguments.
		model.setPrograms(programs, programs);
		model.setPaths(paths);
		model.loadGraph(new NullProgressMonitor());
		return model.drawn();
	}

	private static Map<String, TSENode> nodes(TSEGraph graph) {
		// Keyed by node text and sorted, so iteration order is stable. Two nodes with the same
		// text keep only the last one.
		Map<String, TSENode> nodes = new TreeMap<>();
		for (Object node : graph.nodes()) {
			nodes.put(((TSENode) node).getText(), (TSENode) node);
		}
		return nodes;
	}

	/**
	 * @return the edges of the graph as "FROM->TO"
	 */
	private static Set<String> edges(TSEGraph graph) {
		// The names are collected in a sorted set, so a failure message lists the edges in a
		// stable order, and parallel edges between the same names count once. Only out-edges are
		// walked, so each edge is seen once, from its source.
		Set<String> edges = new TreeSet<>();
		for (TSENode node : nodes(graph).values()) {
			for (Object edge : node.outEdges()) {
				edges.add(node.getText() + "->" + ((TSEEdge) edge).getOtherNode(node).getText());
			}
		}
		return edges;
	}

	/**
	 * Direction matters: this returns the first out-edge of from that ends at to, or null if there
	 * is none.
	 */
	private static TSEEdge edge(TSENode from, TSENode to) {
		for (Object edge : from.outEdges()) {
			if (((TSEEdge) edge).getOtherNode(from) == to) {
				return (TSEEdge) edge;
			}
		}
		return null;
	}

	private static boolean notExpanded(TSENode node) {
		// A node without the attribute gives null, which counts as expanded.
		return Boolean.TRUE.equals(node.getAttributeValue(NOT_EXPANDED));
	}

	@Test
	void forwardGraphDrawsCalleesAndOneNodePerResourceKind() {
		TSEGraph graph = load("BANK", Direction.FORWARD, null, 1, "PAYMAIN");
		Map<String, TSENode> nodes = nodes(graph);

		// Only nodes carrying a resourceType are grouped. Comparing the whole map means an extra
		// kind or an extra name fails as surely as a missing one.
		Map<Integer, Set<String>> resourcesByType = new TreeMap<>();
		for (TSENode node : nodes.values()) {
			Integer type = (Integer) node.getAttributeValue("resourceType");
			if (type != null) {
				resourcesByType.computeIfAbsent(type, t -> new TreeSet<>()).add(node.getText());
			}
		}
		Map<Integer, Set<String>> expected = new TreeMap<>();
		expected.put(1, Set.of("EMPLOYEE"));
		expected.put(6, Set.of("PAYSET-PAYM1"));
		expected.put(9, Set.of("PAY.INPUT(PAYIN)"));
		expected.put(14, Set.of("PINQ", "PTRN"));
		expected.put(18, Set.of("PAYDB"));
		expected.put(19, Set.of("TERM01"));
		expected.put(21, Set.of("IOPCB"));
		// Adabas file, the file of an Adabas view and of a Natural view (no file name: its number)
		expected.put(56, Set.of("EMPFILE (ADADB)", "13 (ADADB)", "14 (ADADB)"));
		expected.put(61, Set.of("NMAP1"));
		expected.put(69, Set.of("SCR1"));
		expected.put(70, Set.of("PAYPRT"));
		expected.put(71, Set.of("(SYSOUT)"));
		expected.put(72, Set.of("CLFILE1"));
		expected.put(75, Set.of("EMP-REC"));
		expected.put(76, Set.of("EMP-SET"));
		expected.put(79, Set.of("QM1"));
		expected.put(81, Set.of("PAY.QUEUE"));
		expected.put(95, Set.of("ADSMAP1"));
		expected.put(182, Set.of("DCTAB"));
		expected.put(189, Set.of("DAL1"));
		expected.put(190, Set.of("DBITAB"));
		assertEquals(expected, resourcesByType);

		Set<String> edges = edges(graph);
		// containsAll is used because the forward graph holds more edges than these three; the
		// message prints them all.
		assertTrue(edges.containsAll(Set.of("PAYMAIN->PAYCALC", "PAYMAIN->XDYN", "PAYCALC->PAYTAX")), edges.toString());
		TSENode main = nodes.get("PAYMAIN");
		// The statement type is stored as a String, not as a number.
		assertEquals("10", edge(main, nodes.get("PAYCALC")).getAttributeValue("STMT_TYPE"));
		assertEquals(Boolean.TRUE, main.getAttributeValue("node is input for callgraph"));
		// a read table points at its reader; every statement of PAYMAIN opens at its location
		assertNotNull(edge(nodes.get("EMPLOYEE"), main));
		// A resource may be linked from PAYMAIN or to it, so both directions are tried, out-edge
		// first. Every such edge must carry FILE locations.
		for (TSENode resource : nodes.values()) {
			TSEEdge use = resource.getAttributeValue("resourceType") == null ? null
					: edge(main, resource) != null ? edge(main, resource) : edge(resource, main);
			if (use != null) {
				assertNotNull(use.getAttributeValue("FILE"), resource.getText());
			}
		}

		// A separate load on the second project, checked for a resource kind BANK does not have.
		Map<String, TSENode> vme = nodes(load("VMEAPP", Direction.FORWARD, null, 1, "VMAIN"));
		assertEquals(101, vme.get("TPMAP1").getAttributeValue("resourceType"));
		assertNotNull(edge(vme.get("VMAIN"), vme.get("TPMAP1")));
	}

	@Test
	void backwardGraphDrawsCallersAndTheJobThatRunsThem() {
		// Program id 2 is the start, walked toward its callers only.
		TSEGraph graph = load("BANK", Direction.BACKWARD, null, 2, "PAYCALC");
		Map<String, TSENode> nodes = nodes(graph);

		assertTrue(edges(graph).contains("PAYMAIN->PAYCALC"));
		// PAYTAX is a callee of PAYCALC, so a backward walk never reaches it.
		assertFalse(nodes.containsKey("PAYTAX"));
		// Callers get a lower level than the program they call.
		assertTrue((Integer) nodes.get("PAYMAIN").getAttributeValue("level") < (Integer) nodes.get("PAYCALC").getAttributeValue("level"));
		TSENode job = nodes.get("PAYJOB(PAYJOB1)");
		assertEquals(22, job.getAttributeValue("resourceType"));
		// The job edge runs from the caller program to the job node, and its FILE set holds
		// exactly one JCL location.
		TSEEdge step = edge(nodes.get("PAYMAIN"), job);
		assertEquals("-3", step.getAttributeValue("STMT_TYPE"));
		assertEquals(Set.of(new TextSelectionInFile("jcl/PAYJOB1.jcl", "22", new String[] { "5", "1", "0", "30" })),
				step.getAttributeValue("FILE"));
		// the segment of each job carries its deleted flag
		assertFalse(jobSegment(job).toString().contains("deleted"));
		assertTrue(jobSegment(nodes.get("OLDJOB")).toString().endsWith(", deleted}"));
	}

	private static EZSourceJobIDSg jobSegment(TSENode job) {
		// The job node's APPLICABLE_INPUT holds an EZObjectType whose entity id carries the job
		// segment.
		return (EZSourceJobIDSg) ((EZObjectType) job.getAttributeValue("APPLICABLE_INPUT")).getEntID()
				.getSegment(EZSourceJobIDSg.class);
	}

	@Test
	void limitsStopTheExpansionAndMarkTheFrontier() {
		// With limit 0 the start is drawn but marked, and no callee is fetched.
		Map<String, TSENode> none = nodes(load("BANK", Direction.FORWARD, 0, 1, "PAYMAIN"));
		assertTrue(notExpanded(none.get("PAYMAIN")));
		assertFalse(none.containsKey("PAYCALC"));

		// With limit 1 the start is expanded. Its direct callees are drawn and marked, and PAYTAX,
		// two calls away, is absent.
		Map<String, TSENode> one = nodes(load("BANK", Direction.FORWARD, 1, 1, "PAYMAIN"));
		assertFalse(notExpanded(one.get("PAYMAIN")));
		for (String frontier : List.of("PAYCALC", "XDYN", "PAYTRN")) {
			assertTrue(notExpanded(one.get(frontier)), frontier);
		}
		assertFalse(one.containsKey("PAYTAX"));

		// Both ways: the callees end at step 2 while the callers go on to step 3, and the start
		// is not asked for its callees again.
		TSEGraph both = load("BANK", Direction.BOTH, 3, 2, "PAYCALC");
		assertTrue(edges(both).containsAll(Set.of("PAYBAT->PAYMAIN", "PAYCALC->PAYTAX")));
		assertFalse(notExpanded(nodes(both).get("PAYTAX")));
	}

	@Test
	void excludedNameIsDrawnButNotExpanded() {
		// The pattern matches PAYCALC, which stays in the graph but is marked, so its callee
		// PAYTAX is missing. XDYN does not match and is expanded as usual.
		WorkspacePrefUtils.getPreferenceStore().setValue("callgraphNamesList", "PAYC*");
		Map<String, TSENode> nodes = nodes(load("BANK", Direction.FORWARD, null, 1, "PAYMAIN"));

		assertTrue(notExpanded(nodes.get("PAYCALC")));
		assertFalse(nodes.containsKey("PAYTAX"));
		assertFalse(notExpanded(nodes.get("XDYN")));

		// a star alone excludes every name: the start and its resources, no callee
		WorkspacePrefUtils.getPreferenceStore().setValue("callgraphNamesList", "*");
		Map<String, TSENode> starOnly = nodes(load("BANK", Direction.FORWARD, null, 1, "PAYMAIN"));
		assertTrue(starOnly.containsKey("EMPLOYEE"));
		assertFalse(starOnly.containsKey("PAYCALC"));
	}

	@Test
	void noStartProgramGivesTheNoResultsNode() {
		// With no start program, the only node is the no-results label; comparing the key set
		// rules out any other node.
		Map<String, TSENode> nodes = nodes(load("BANK", Direction.FORWARD, null));

		assertEquals(Set.of(CallGraphModel.NO_RESULTS_NODE_LABEL), nodes.keySet());
	}

	@Test
	void repeatedRowsOfOneUnresolvedCallGiveOneNode() {
		Map<String, TSENode> nodes = nodes(load("BANK", Direction.FORWARD, null, 1, "PAYMAIN"));

		assertTrue(nodes.containsKey("XDYN"));
		assertFalse(nodes.containsKey("XDYN2"));
	}

	@Test
	void standardSclProceduresAreShownOnlyWhenThePreferenceSaysSo() {
		// Under the default preference SHOWMSG is left out. Once the preference is true, it shows
		// up as a callee of PAYCALC.
		assertFalse(nodes(load("BANK", Direction.FORWARD, null, 1, "PAYMAIN")).containsKey("SHOWMSG"));

		WorkspacePrefUtils.getPreferenceStore().setValue(PreferenceUtils.SHOW_SCL_PROCS_KEY, true);
		assertTrue(edges(load("BANK", Direction.FORWARD, null, 1, "PAYMAIN")).contains("PAYCALC->SHOWMSG"));
	}

	@Test
	void callThroughATransactionIsNoEdgeButATransactionResource() {
		// Checked from both ends: forward from PAYMAIN and backward from PAYTRN (id 4). In neither
		// graph is there a direct program edge; the transaction node PTRN is the link instead.
		for (TSEGraph graph : List.of(load("BANK", Direction.FORWARD, null, 1, "PAYMAIN"),
				load("BANK", Direction.BACKWARD, null, 4, "PAYTRN"))) {
			Map<String, TSENode> nodes = nodes(graph);
			assertNull(edge(nodes.get("PAYMAIN"), nodes.get("PAYTRN")));
			TSENode transaction = nodes.get("PTRN");
			assertEquals(14, transaction.getAttributeValue("resourceType"));
			assertEquals("-2", edge(nodes.get("PAYTRN"), transaction).getAttributeValue("STMT_TYPE"));
		}
	}
}
