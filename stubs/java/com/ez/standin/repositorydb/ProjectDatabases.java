// Stand-in for the host workbench's project services (IMFConnectionService, IProjectsService) over
// the projects' repository databases, which are H2 in-memory databases in MODE=MSSQLServer.
//
// The system property ezsource.projects.dir names a folder of project data scripts: each file
// <project>.sql is one project, named after the file. A first line
//     -- project: VME
// marks a VME project (add IDMSX for a VME project whose IDMS records and sets are IDMSX ones);
// no such line means a plain mainframe project. No project is an Eclipse project.
// The first time a project's handler is asked for, its database jdbc:h2:mem:<project> is created
// from schema.sql (beside the stored procedure texts in com/ez/standin/repositorydb), then the
// project's script (SQL statements, typically INSERTs) is run on it; it lives until the JVM ends.
package com.ez.standin.repositorydb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;

import org.h2.tools.RunScript;

public class ProjectDatabases implements IMFConnectionService, IProjectsService {

	/** System property naming the folder of the project data scripts. */
	public static final String PROJECTS_DIR_PROPERTY = "ezsource.projects.dir";

	private static final String SCRIPT_SUFFIX = ".sql";

	private static final String FLAGS_PREFIX = "-- project:";

	private static final Map<String, IMFProjectHandler> HANDLERS = new HashMap<>();

	/**
	 * @return one project per data script of the folder, sorted by name
	 */
	@Override
	public List<ProjectInfo> getProjects() {
		List<ProjectInfo> projects = new ArrayList<>();
		try (Stream<Path> files = Files.list(projectsDir())) {
			for (Path script : (Iterable<Path>) files.sorted()::iterator) {
				String fileName = script.getFileName().toString();
				if (!fileName.endsWith(SCRIPT_SUFFIX)) {
					continue;
				}
				List<String> flags = flags(script);
				projects.add(new ProjectInfo(fileName.substring(0, fileName.length() - SCRIPT_SUFFIX.length()), false,
						flags.contains("VME"), flags.contains("IDMSX")));
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot list the projects of " + projectsDir(), e);
		}
		return projects;
	}

	/**
	 * @return the handler of the project, its database created on the first call
	 * @throws IllegalArgumentException
	 *             when the folder has no data script for the project
	 */
	@Override
	public IMFProjectHandler getProjectHandler(String projectName, Object context) {
		synchronized (HANDLERS) {
			IMFProjectHandler handler = HANDLERS.get(projectName);
			if (handler == null) {
				String url = "jdbc:h2:mem:" + projectName
						+ ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1;INIT=CREATE SCHEMA IF NOT EXISTS dbo\\;SET SCHEMA dbo";
				createDatabase(projectName, url);
				handler = new IMFProjectHandler(projectName, url);
				HANDLERS.put(projectName, handler);
			}
			return handler;
		}
	}

	private static void createDatabase(String projectName, String url) {
		Path script = projectsDir().resolve(projectName + SCRIPT_SUFFIX);
		if (!Files.isRegularFile(script)) {
			throw new IllegalArgumentException("no data script for project " + projectName + ": " + script);
		}
		try (Connection connection = DriverManager.getConnection(url);
				InputStream schema = ProjectDatabases.class.getResourceAsStream("schema.sql");
				Reader data = Files.newBufferedReader(script, StandardCharsets.UTF_8)) {
			RunScript.execute(connection, new InputStreamReader(schema, StandardCharsets.UTF_8));
			RunScript.execute(connection, data);
		} catch (SQLException | IOException e) {
			throw new IllegalStateException("cannot create the database of project " + projectName, e);
		}
	}

	private static List<String> flags(Path script) throws IOException {
		List<String> flags = new ArrayList<>();
		try (BufferedReader reader = Files.newBufferedReader(script, StandardCharsets.UTF_8)) {
			String first = reader.readLine();
			if (first != null && first.startsWith(FLAGS_PREFIX)) {
				for (String flag : first.substring(FLAGS_PREFIX.length()).trim().split("\\s+")) {
					flags.add(flag.toUpperCase());
				}
			}
		}
		return flags;
	}

	private static Path projectsDir() {
		String dir = System.getProperty(PROJECTS_DIR_PROPERTY);
		if (dir == null || dir.isBlank()) {
			throw new IllegalStateException("the system property " + PROJECTS_DIR_PROPERTY + " names no folder of project scripts");
		}
		return Paths.get(dir);
	}
}
