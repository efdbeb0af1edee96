// The README's example: plays the host workbench's part around the plug-in, and no more. It opens a
// project of the sample data (the repository database stand-in reads the folder named by the system
// property ezsource.projects.dir, example/projects when unset), makes the graph manager and the
// CallGraphModel, fills the model's inputs for the kind of call graph asked for from the project's
// database, loads the graph, asks for the layout command, restyles the nodes and prints the graph
// through writeGraphToFile (system property test set): the files written, then the layout
// constraints. With -DR2ds the graph manager is marked for the cross-project (routing) graph.

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.cobol.callgraph.CallGraphModel;
import com.ez.cobol.callgraph.utils.R2DSUtils;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.internal.id.EZSegment;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.r2ds.RoutingUtils;
import com.ez.standin.repositorydb.ProjectDatabases;
import com.ez.workspace.analysis.graph.AnalysisGraphManager;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceScreenIDSg;
import com.ez.workspace.model.segments.EZSourceTransactionIDSg;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Builds one call graph of the sample data from the command line and prints the files written for
 * it. `main` parses the arguments, fills the model's inputs by kind, runs load, layout and
 * restyle, then prints. `rows` and `fail` end the run on bad input.
 */
public class CallGraphExample {

	/**
	 * Printed by `fail` after any message. Only the program form takes a direction before the
	 * optional limit.
	 */
	private static final String USAGE = "usage: PROJECT program NAME [forward|backward|both] [LIMIT]\n"
			+ "       PROJECT job|transaction|screen NAME [LIMIT]";

	/**
	 * The steps of the named job as CallGraphModel reads them: 0 job id, 1 job name, 2 member name,
	 * 4 program name, 6 source ("0": the job itself), 7/9/8/10 step bounds, 11 job path, 12..15 job
	 * bounds.
	 */
	private static final String JOB_STEPS = "SELECT j.JobID, j.JobName, j.MemberName, s.ProgramID, a.AliasName,"
			+ " p.ProgramTypeID, '0', s.B0, s.B2, s.B1, s.B3, j.Path, j.B0, j.B1, j.B2, j.B3 FROM Jobs j"
			+ " INNER JOIN JobSteps s ON s.JobID = j.JobID INNER JOIN Programs p ON p.ProgramID = s.ProgramID"
			+ " INNER JOIN ProgramAliases a ON a.ProgramId = s.ProgramID AND a.AliasType = 0"
			+ " WHERE j.Deleted = 0 AND j.JobName IN (SELECT * FROM #string_param_temp)";

	/**
	 * The screens of that name and the programs that use them: 0 resource type, 1 screen id, 2 name,
	 * 3 map set, 4 group id, 5 program name.
	 */
	private static final String SCREEN_USERS = "SELECT DISTINCT sr.ResourceType, r.ResourceID, r.Name, r.MapSet,"
			+ " r.GroupID, a.AliasName FROM Resources r INNER JOIN StatementReference sr ON sr.ResourceID = r.ResourceID"
			+ " AND sr.ResourceType IN (6, 61, 69, 95) INNER JOIN OccurrencesStmt o ON o.OccurID = sr.OccurID"
			+ " INNER JOIN ProgramAliases a ON a.ProgramId = o.ProgID AND a.AliasType = 0"
			+ " WHERE r.Name IN (SELECT * FROM #string_param_temp)";

	/**
	 * Argument walk-through: "SALES program ORDMAIN backward 2" gives direction BACKWARD, next 4
	 * and limit 2. "SALES job ORDJOB 3" leaves next at 3, so the limit is 3. "SALES job ORDJOB
	 * forward" fails at the unexpected-argument check, because only the program kind reads a
	 * direction.
	 */
	public static void main(String[] args) throws Exception {
		List<String> kinds = List.of("program", "job", "transaction", "screen");
		if (args.length < 3 || !kinds.contains(args[1]))
			fail(null);
		String kind = args[1], name = args[2];
		Direction direction = Direction.FORWARD;
		int next = 3;
		// A fourth argument made only of digits is read as the limit, so "program NAME 5" keeps
		// FORWARD.
		if (kind.equals("program") && args.length > 3 && !args[3].matches("\\d+")) {
			if (!Arrays.asList("forward", "backward", "both").contains(args[3]))
				fail("unknown direction: " + args[3]);
			direction = Direction.valueOf(args[3].toUpperCase());
			next = 4;
		}
		// At most one argument may follow `next`, and it must be all digits. Anything else exits
		// through `fail`.
		if (args.length > next + 1 || args.length == next + 1 && !args[next].matches("\\d+"))
			fail("unexpected argument: " + args[next]);
		// The limit stays null when it is not given, which is a different value from 0.
		Integer limit = args.length > next ? Integer.valueOf(args[next]) : null;

		// Set before the projects service is first asked for projects, so the default folder is in
		// place when the database is read. A value given with -D is kept.
		if (System.getProperty(ProjectDatabases.PROJECTS_DIR_PROPERTY) == null)
			System.setProperty(ProjectDatabases.PROJECTS_DIR_PROPERTY, "example/projects");
		List<ProjectInfo> projects = ServiceUtils.getService(IProjectsService.class).getProjects();
		// The project name must match exactly. `fail` exits the process, so `project` is never
		// null below.
		ProjectInfo project = projects.stream().filter(p -> p.getName().equals(args[0])).findFirst().orElse(null);
		if (project == null)
			fail("unknown project: " + args[0]);
		String prj = project.getName();

		AnalysisGraphManager manager = new AnalysisGraphManager();
		// The manager gets the full project list and an empty name-to-node map before the model is
		// built on it.
		manager.setAttribute("projects", projects);
		manager.setAttribute("Projects_TS_map", new HashMap<String, TSENode>());
		R2DSUtils.markAsR2DSCallgraph(manager, Direction.doForward(direction));
		CallGraphModel model = new CallGraphModel(manager, direction, limit);
		model.setEzsourcePrj(project);
		// `programs` is keyed by program id. `paths` is keyed by "id, separator, name". `subject`
		// is the segment that names the output files together with the project. `starts` collects
		// program names whose ids and locations are looked up after the kind-specific step.
		Map<Integer, EZSourceProgramIDSg> programs = new HashMap<>();
		Map<String, TextSelectionInFile> paths = new HashMap<>();
		EZSegment subject = null;
		Set<String> starts = new HashSet<>();
		// For a program graph, the name itself is the only start program.
		if (kind.equals("program")) {
			starts.add(name);
		} else if (kind.equals("job")) {
			Map<Integer, EZSourceJobIDSg> jobs = new HashMap<>();
			Map<Integer, Set<String[]>> steps = new HashMap<>();
			// Each row is one step of a job with that name. `rows` ends the run when the query
			// returns nothing.
			for (String[] row : rows(Utils.runSQLQuery(JOB_STEPS, Set.of(name), EZSourceDataType.String, prj,
					new NullProgressMonitor()), "job", name)) {
				Integer id = Integer.valueOf(row[0]);
				// `computeIfAbsent` gives a job with several steps a single segment. `subject`
				// ends up as the job of the last row read.
				subject = jobs.computeIfAbsent(id, k -> new EZSourceJobIDSg(row[1], row[0], 22, row[2], null, null));
				paths.put(row[0] + CallGraphModel.PATHS_KEY_SEPARATOR + row[1],
						new TextSelectionInFile(row[11], "22", new String[] { row[12], row[13], row[14], row[15] }));
				// Steps are grouped by job id. Arrays compare by identity, so every row stays a
				// separate element of the set.
				steps.computeIfAbsent(id, k -> new HashSet<>()).add(row);
				// The program of each step (column 4) becomes a start, so it is located below like
				// a program-graph start.
				starts.add(row[4]);
			}
			model.setJobInfo(jobs, steps);
		} else if (kind.equals("transaction")) {
			// The transaction is a single node with resource type 14, flagged as the input of the
			// graph.
			GraphNode transaction = new GraphNode(name);
			transaction.addProperty("resourceType", 14);
			transaction.addProperty("node is input for callgraph", Boolean.TRUE);
			Map<Integer, List<GraphNode>> mapping = new HashMap<>();
			for (String[] row : rows(Utils.searchAfterMappedProgram(prj, Set.of(name)), "transaction", name)) {
				// Only rows whose column 7 is "0" count. Each maps its program id (column 2) to
				// the transaction and adds its program name (column 3) as a start.
				if ("0".equals(row[7])) {
					mapping.computeIfAbsent(Integer.valueOf(row[2]), k -> new ArrayList<>()).add(transaction);
					starts.add(row[3]);
				}
			}
			Map<Integer, List<GraphNode>> resources = new HashMap<>();
			// The list is wrapped in an ArrayList so the model receives a mutable list, not the
			// immutable List.of result.
			resources.put(14, new ArrayList<>(List.of(transaction)));
			model.setResourcesInfo(resources, mapping);
			subject = new EZSourceTransactionIDSg(name);
		} else {
			Map<Integer, List<GraphNode>> resources = new HashMap<>();
			Map<String, GraphNode> screens = new HashMap<>();
			for (String[] row : rows(Utils.runSQLQuery(SCREEN_USERS, Set.of(name), EZSourceDataType.String, prj,
					new NullProgressMonitor()), "screen", name)) {
				// The query returns one row per screen and using program. The screen node is
				// therefore made only for the first row of each resource id, while the program of
				// every row still becomes a start.
				if (!screens.containsKey(row[1])) {
					int type = Integer.parseInt(row[0]);
					// The segment gets a mapped type: 6 becomes 119, 61 becomes 120, 95 becomes
					// 118, and anything else (69 from the query) is kept. The node's
					// "resourceType" property keeps the raw type.
					EZSourceScreenIDSg screenSg = new EZSourceScreenIDSg(Integer.valueOf(row[1]), row[2],
							type == 6 ? 119 : type == 61 ? 120 : type == 95 ? 118 : type,
							row[4] == null ? null : Integer.valueOf(row[4]));
					screenSg.setMapSet(row[3]);
					GraphNode screen = new GraphNode(screenSg.getScreenNameToPrint());
					screen.addProperty("resourceType", type);
					screen.addProperty("resourceIdSg", screenSg);
					screen.addProperty("level", CallGraphModel.screenLevel);
					screen.addProperty("node is input for callgraph", Boolean.TRUE);
					// Screens are bucketed by raw resource type. `subject` is the last new screen.
					resources.computeIfAbsent(type, k -> new ArrayList<>()).add(screen);
					screens.put(row[1], screen);
					subject = screenSg;
				}
				starts.add(row[5]);
			}
			// Screens are passed with no program mapping, unlike the transaction case.
			model.setResourcesInfo(resources, null);
		}
		// the start programs with their ids, types and source locations
		if (!starts.isEmpty()) {
			// Columns read from each row: 0 name, 1 type, 2 id, 7 path, and bounds taken in the
			// order 3, 5, 4, 6. For the program kind, an empty result means an unknown program and
			// exits.
			String[][] located = Utils.runProc("EZReports_ProgGraf_programPath", starts, EZSourceDataType.String, prj);
			for (String[] row : kind.equals("program") ? rows(located, "program", name) : located) {
				EZSourceProgramIDSg programSg = new EZSourceProgramIDSg(row[0], Integer.valueOf(row[2]),
						Integer.valueOf(row[1]), true);
				programs.put(Integer.valueOf(row[2]), programSg);
				paths.put(row[2] + CallGraphModel.PATHS_KEY_SEPARATOR + row[0],
						new TextSelectionInFile(row[7], row[1], new String[] { row[3], row[5], row[4], row[6] }));
				// `subject` falls back to the first located program only when the job, transaction
				// or screen branch left it unset. For the program kind that is always the case.
				if (subject == null)
					subject = programSg;
			}
		}
		// The same map is passed for both parameters.
		model.setPrograms(programs, programs);
		model.setPaths(paths);

		// The order matters: load the graph, then layout commands for every graph, then
		// `updateDrawing` restyles the nodes. The layout commands record the constraints printed
		// at the end.
		model.loadGraph(new NullProgressMonitor());
		TSEGraph main = (TSEGraph) manager.getMainDisplayGraph();
		List<TSEGraph> graphs = new ArrayList<>(List.of(main));
		// Compared by identity so the main graph, already first in the list, is not added twice.
		model.getGraphs().stream().filter(g -> g != main).forEach(graphs::add);
		for (TSEGraph graph : graphs)
			model.createCustomHLayoutCommand(graph);
		model.updateDrawing();
		File dir = Files.createTempDirectory("callgraph").toFile();
		// `writeGraphToFile` writes nothing unless the "test" property is set, as
		// CallGraphKindsTest checks.
		System.setProperty("test", "true");
		for (TSEGraph graph : graphs)
			model.writeGraphToFile(graph, List.of(new EZSourceProjectIDSg(project), subject), dir.getPath());
		RoutingUtils.releaseRoutingService();

		File[] written = dir.listFiles();
		// Sorted by path name so the print order does not depend on the directory listing.
		Arrays.sort(written);
		for (File file : written) {
			System.out.println("== " + file.getName());
			System.out.println(Files.readString(file.toPath()));
			file.delete();
		}
		// Succeeds only because every file was deleted in the loop above.
		dir.delete();
		System.out.println("== layout constraints");
		// The constraints the layout commands recorded in the manager, one per line.
		manager.inputData.constraints.forEach(System.out::println);
	}

	/**
	 * Returns the rows unchanged. Null or an empty array exits with "unknown KIND: NAME".
	 */
	private static String[][] rows(String[][] rows, String kind, String name) {
		if (rows == null || rows.length == 0)
			fail("unknown " + kind + ": " + name);
		return rows;
	}

	/**
	 * Never returns: an optional message, then the usage text, then exit status 2.
	 */
	private static void fail(String message) {
		if (message != null)
			System.err.println(message);
		System.err.println(USAGE);
		System.exit(2);
	}
}
