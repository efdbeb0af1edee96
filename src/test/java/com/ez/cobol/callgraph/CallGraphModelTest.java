package com.ez.cobol.callgraph;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.standin.repositorydb.ProjectDatabases;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CallGraphModelTest {

	@BeforeAll
	static void projects() throws URISyntaxException {
		System.setProperty(ProjectDatabases.PROJECTS_DIR_PROPERTY,
				new File(CallGraphModelTest.class.getResource("/projects").toURI()).getPath());
	}

	@AfterAll
	static void noProjects() {
		System.clearProperty(ProjectDatabases.PROJECTS_DIR_PROPERTY);
	}

	private static TSEGraph load(String project, Direction direction, Integer limit, Object... starts) {
		List<ProjectInfo> projects = ServiceUtils.getService(IProjectsService.class).getProjects();
		AnalysisGraphManager manager = new AnalysisGraphManager();
		manager.setAttribute("projects", projects);
		manager.setAttribute("Projects_TS_map", new HashMap<String, TSENode>());
		CallGraphModel model = new CallGraphModel(manager, direction, limit);
		model.setEzsourcePrj(projects.stream().filter(p -> p.getName().equals(project)).findFirst().get());
		Map<Integer, EZSourceProgramIDSg> programs = new HashMap<>();
		Map<String, TextSelectionInFile> paths = new HashMap<>();
		for (int i = 0; i < starts.length; i += 2) {
			Integer id = (Integer) starts[i];
			String name = (String) starts[i + 1];
			programs.put(id, new EZSourceProgramIDSg(name, id, 1, true));
			paths.put(id + "|" + name, new TextSelectionInFile("src/" + name + ".cbl", "1"));
		}
		model.setPrograms(programs, programs);
		model.setPaths(paths);
		model.loadGraph(new NullProgressMonitor());
		return (TSEGraph) manager.getMainDisplayGraph();
	}

	private static void dump(TSEGraph graph) {
		TreeSet<String> lines = new TreeSet<>();
		for (Object o : graph.nodes()) {
			TSENode n = (TSENode) o;
			StringBuilder sb = new StringBuilder(n.getText() + " rt=" + n.getAttributeValue("resourceType") + " pt="
					+ n.getAttributeValue("program_type") + " lvl=" + n.getAttributeValue("level") + " notexp="
					+ n.getAttributeValue("node is not expanded in callgraph") + " input=" + n.getAttributeValue("node is input for callgraph"));
			for (Object e : n.outEdges()) {
				TSEEdge edge = (TSEEdge) e;
				sb.append("\n      -> " + edge.getOtherNode(n).getText() + " stmt=" + edge.getAttributeValue("STMT_TYPE") + " file="
						+ edge.getAttributeValue("FILE"));
			}
			lines.add(sb.toString());
		}
		lines.forEach(System.out::println);
	}

	@Test
	void scratch() {
		System.out.println("=== forward PAYMAIN");
		dump(load("BANK", Direction.FORWARD, null, 1, "PAYMAIN"));
		System.out.println("=== backward PAYCALC");
		dump(load("BANK", Direction.BACKWARD, null, 2, "PAYCALC"));
		System.out.println("=== forward PAYMAIN limit 0");
		dump(load("BANK", Direction.FORWARD, 0, 1, "PAYMAIN"));
		System.out.println("=== forward PAYMAIN limit 1");
		dump(load("BANK", Direction.FORWARD, 1, 1, "PAYMAIN"));
		System.out.println("=== VME");
		dump(load("VMEAPP", Direction.FORWARD, null, 1, "VMAIN"));
		System.out.println("=== none");
		dump(load("BANK", Direction.FORWARD, null));
	}
}
