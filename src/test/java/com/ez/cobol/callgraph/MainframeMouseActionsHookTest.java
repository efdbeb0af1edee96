/*
 * Drives MainframeMouseActionsHook as the host does. Each hook is built from an analysis id whose
 * AnalysisIDSegment holds a context map of input project names and input ids, and it is then
 * handed that segment's analysis. Nodes and edges are added to one Tom Sawyer graph, and the tests
 * check right-click menus, double-click and click actions, editors opened for source locations,
 * selections published for properties, and input matching. The static recorders Utils.OPENED and
 * ShowSelectGoToSourceDialog.CHOICE outlive each test, so setUp resets them before each one.
 */
package com.ez.cobol.callgraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.cobol.callgraph.utils.Utils;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.gui.properties.GenericProgramRelatedNode;
import com.ez.mainframe.gui.utils.ShowSelectGoToSourceDialog;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.workspace.analysis.graph.mouseHook.GraphMouseActionsHookAdapter;
import com.ez.workspace.model.segments.AnalysisIDSegment;
import com.ez.workspace.model.segments.EZSourceMainframeNodeIdSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The hook as the host drives it: built with the analysis id, handed the analysis by the graph
 * view, then asked for menus, clicks and selections on nodes and edges. Go to source reaches the
 * real SWT Display (run under xvfb-run).
 */
class MainframeMouseActionsHookTest {

	/**
	 * Two locations in the same file. Their first two bounds, 10/20 and 30/40, are what the opened
	 * editors are checked against.
	 */
	private final TextSelectionInFile loc1 = new TextSelectionInFile("PRG1.cbl", "1", new String[] { "10", "20" });
	private final TextSelectionInFile loc2 = new TextSelectionInFile("PRG1.cbl", "1", new String[] { "30", "40" });
	/**
	 * setUp gives this id the PRJ project segment and puts it in the input list. containsInput is
	 * then expected to match it.
	 */
	private final EZEntityID inputId = new EZEntityID();
	private final TSEGraphManager gm = new TSEGraphManager();
	private final TSEGraph graph = (TSEGraph) gm.addGraph();
	private MainframeMouseActionsHook hook;

	@BeforeEach
	void setUp() {
		inputId.addSegment(new EZSourceProjectIDSg(new ProjectInfo("PRJ", false, false, false)));
		// The context keys the hook reads: the project that go to source opens in, and the input
		// ids.
		hook = hookFor(Map.of("input_project_names", "PRJ", "input_list", List.of(inputId)));
		// OPENED is static, so it is emptied here to let the counts in goToSource start at zero.
		com.ez.mainframe.gui.utils.Utils.OPENED.clear();
		ShowSelectGoToSourceDialog.CHOICE = null;
	}

	private static MainframeMouseActionsHook hookFor(Map<String, ?> context) {
		AnalysisIDSegment analysisSg = new AnalysisIDSegment(context);
		EZEntityID analysisId = new EZEntityID();
		analysisId.addSegment(analysisSg);
		// Built with the analysis id first and only then given the analysis, in the order the
		// graph view uses.
		MainframeMouseActionsHook hook = new MainframeMouseActionsHook(analysisId);
		hook.setAnalysis(analysisSg.getAnalysis());
		return hook;
	}

	/** An edge as the builder leaves it: statement type, then its source locations. */
	private TSEEdge edge(TextSelectionInFile... locations) {
		// Each edge gets two fresh nodes. Its statement type "3" reappears in the selection text
		// checked in propertiesSelection.
		TSENode from = gm.getNodeBuilder().addNode(graph);
		TSENode to = gm.getNodeBuilder().addNode(graph);
		TSEEdge edge = gm.getEdgeBuilder().addEdge(gm, from, to);
		edge.setAttribute("STMT_TYPE", "3");
		// With no locations, the FILE attribute is never set, which is the case of the menus at
		// the end of edgeContextMenuAndClicks.
		if (locations.length > 0) {
			Utils.setFileAttribute(edge, Set.of(locations));
		}
		return edge;
	}

	private static List<String> texts(List<?> items) {
		// A Separator shows as "-", and every other item is expected to be an
		// ActionContributionItem.
		return items.stream().map(i -> i instanceof Separator ? "-" : ((ActionContributionItem) i).getAction().getText()).toList();
	}

	private static void runUiEvents() {
		// readAndDispatch returns false once the queue is empty, so this loop runs every posted
		// opening before the asserts read OPENED.
		while (Display.getDefault().readAndDispatch()) {
			// run the editor openings posted to the UI thread
		}
	}

	@Test
	void edgeContextMenuAndClicks() {
		String src = GraphMouseActionsHookAdapter.SHOW_SOURCE, props = GraphMouseActionsHookAdapter.SHOW_PROPERTIES;
		// A null element still gets the leading separator.
		assertEquals(List.of("-"), texts(hook.getRightClickContributions(null, null)));
		assertEquals(List.of("-", src, props), texts(hook.getRightClickContributions(edge(loc1), null)));
		// Two locations change the label to the one with dots, because the user will be asked to
		// pick one.
		assertEquals(List.of("-", GraphMouseActionsHookAdapter.SHOW_SOURCE_WITH_DOTS, props),
				texts(hook.getRightClickContributions(edge(loc1, loc2), null)));
		TSEEdge noProps = edge(loc1);
		// Setting this attribute to false takes away both the properties entry and, further down,
		// the click selection.
		noProps.setAttribute("HAS_PROPERTIES_IN_PROPVIEW", false);
		assertEquals(List.of("-", src), texts(hook.getRightClickContributions(noProps, null)));
		// no location: no go to source, properties still offered
		assertEquals(List.of("-", props), texts(hook.getRightClickContributions(edge(), null)));
		TSEEdge goToSourceNoFile = edge();
		// GOTOSOURCE alone does not bring go to source back when there is no FILE attribute.
		goToSourceNoFile.setAttribute("GOTOSOURCE", true);
		assertEquals(List.of("-", props), texts(hook.getRightClickContributions(goToSourceNoFile, null)));

		assertNull(hook.getDoubleClickAction(edge()));
		assertEquals(src, hook.getDoubleClickAction(edge(loc1)).getText());
		// A click gives an action only on an element that has properties.
		assertNull(hook.getClickSelection(null, null));
		assertNull(hook.getClickSelection(noProps, null));
		assertEquals(props, hook.getClickSelection(edge(), null).getText());
	}

	@Test
	void goToSource() {
		// one location: the double-click action opens it in the input project
		hook.getDoubleClickAction(edge(loc1)).run();
		runUiEvents();
		assertEquals(1, com.ez.mainframe.gui.utils.Utils.OPENED.size());
		com.ez.mainframe.gui.utils.Utils.OpenedEditor opened = com.ez.mainframe.gui.utils.Utils.OPENED.get(0);
		assertEquals("PRG1.cbl", opened.path());
		assertEquals(List.of(10, 20), List.of(opened.bounds()[0], opened.bounds()[1]));
		// The editor id follows from the location's second argument, "1".
		assertEquals(com.ez.mainframe.gui.utils.Utils.getEditorId("1"), opened.editorId());
		assertEquals("PRJ", opened.project());

		// context data replaces the edge's locations; with several the user chooses one
		ShowSelectGoToSourceDialog.CHOICE = loc2;
		// The context set is passed as a HashSet, and CHOICE stands for the user's pick among the
		// offered locations, so loc2 is what opens.
		hook.makeSelection(edge(loc1), new HashSet<>(Set.of(loc1, loc2)));
		runUiEvents();
		assertEquals(Set.of(loc1, loc2), ShowSelectGoToSourceDialog.LAST_OFFERED);
		assertEquals(2, com.ez.mainframe.gui.utils.Utils.OPENED.size());
		assertEquals(30, com.ez.mainframe.gui.utils.Utils.OPENED.get(1).bounds()[0]);

		// a node with several locations, choice cancelled: nothing opens
		ShowSelectGoToSourceDialog.CHOICE = null;
		TSENode node = gm.getNodeBuilder().addNode(graph);
		Utils.setFileAttribute(node, Set.of(loc1, loc2));
		hook.makeSelection(node);
		runUiEvents();
		// The count stays at 2, so the cancelled choice opened nothing.
		assertEquals(2, com.ez.mainframe.gui.utils.Utils.OPENED.size());
	}

	@Test
	void propertiesSelection() {
		GenericProgramRelatedNode bean = new GenericProgramRelatedNode("FILEA", "File");
		TSENode node = gm.getNodeBuilder().addNode(graph);
		node.setAttribute("Node_Mainframe", bean);
		// The node without a Node_Mainframe bean publishes an empty selection.
		hook.makeSelection4Properties(node);
		hook.makeSelection4Properties(gm.getNodeBuilder().addNode(graph));
		// the click on an edge runs the show-properties action
		hook.getClickSelection(edge(loc1), null).run();
		// An edge without statement type or locations, given null context data, also publishes an
		// empty selection.
		hook.makeSelection4Properties(gm.getEdgeBuilder().addEdge(gm, node, node), null);

		// Four selections, in call order: the bean node, the bare node, the clicked edge and the
		// bare edge.
		List<ISelection> published = hook.selectJob.getPublished();
		assertEquals(4, published.size());
		EZEntityID expected = new EZEntityID();
		expected.addSegment(new EZSourceMainframeNodeIdSg(bean));
		assertEquals(List.of(expected), ((IStructuredSelection) published.get(0)).toList());
		assertTrue(published.get(1).isEmpty());
		Object edgeSel = ((IStructuredSelection) published.get(2)).getFirstElement();
		assertInstanceOf(EZEntityID.class, edgeSel);
		String statement = edgeSel.toString();
		// The click passes no context data, so the statement text names the single edge location
		// and says "no context data".
		assertTrue(statement.contains("StatementNode[stmtType=3, locations=[" + loc1 + "], no context data]"), statement);
		assertTrue(published.get(3).isEmpty());
	}

	@Test
	void contributeAndContainsInput() {
		TSENode cobol = gm.getNodeBuilder().addNode(graph);
		cobol.setAttribute("is cobol node", true);
		// Only a node whose "is cobol node" is true gets contributions.
		assertTrue(hook.contribute(cobol));
		assertFalse(hook.contribute(gm.getNodeBuilder().addNode(graph)));

		EZObjectType input = new EZObjectType();
		input.setEntID(inputId);
		EZObjectType other = new EZObjectType();
		other.setEntID(new EZEntityID());
		assertTrue(hook.containsInput(input));
		assertFalse(hook.containsInput(other));
		// Without input_list in the context, the hook matches no input, not even the project's own
		// id.
		assertFalse(hookFor(Map.of("input_project_names", "PRJ")).containsInput(input));
	}
}
