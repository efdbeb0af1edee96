// Stand-in for the host workbench's program-to-resource link: the resource node, the statement
// type and the direction of the edge.
package com.ez.mainframe.data.callgraph;

import java.util.Arrays;

/**
 * Link from a program to a resource it uses through a statement.
 */
public class ResourceLink {

	/** Statement type of the link from a JCL job to a program it runs. */
	public static final String FAKE_STMT_TYPE_FOR_JCL_TO_PGM_STRING = "-3";

	private final GraphNode resource;
	private final int stmtType;
	private final String[] access;

	/**
	 * @param resource
	 *            the resource node
	 * @param stmtType
	 *            statement type of the use (-2 for a transaction link, -3 for a JCL job link)
	 * @param access
	 *            optional access columns; a first value "R" or "READ" (any case) means the program
	 *            only reads the resource
	 */
	public ResourceLink(GraphNode resource, int stmtType, String... access) {
		this.resource = resource;
		this.stmtType = stmtType;
		this.access = access == null ? new String[0] : access.clone();
	}

	public GraphNode getResource() {
		return resource;
	}

	/**
	 * @return the statement type as text, e.g. "-3"
	 */
	public String getStmtType() {
		return String.valueOf(stmtType);
	}

	/**
	 * @return true when the edge runs from the program to the resource; false when the program
	 *         only reads the resource (edge from resource to program)
	 */
	public boolean isForward() {
		if (access.length == 0 || access[0] == null) {
			return true;
		}
		String value = access[0].trim();
		return !("R".equalsIgnoreCase(value) || "READ".equalsIgnoreCase(value));
	}

	@Override
	public String toString() {
		return "ResourceLink[" + resource + ", stmtType=" + stmtType + ", access=" + Arrays.toString(access) + "]";
	}
}
