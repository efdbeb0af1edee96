// Stand-in for the host workbench's properties-view model of a statement (an edge's statement
// type and its source locations); keeps what it is given so a run can read it.
package com.ez.mainframe.model;

import java.util.LinkedHashSet;
import java.util.Set;

import com.ez.mainframe.data.utils.TextSelectionInFile;

/**
 * Properties-view node of a statement type with its source locations.
 */
public class StatementNode {

	private final String stmtType;
	private final Set<TextSelectionInFile> locations = new LinkedHashSet<TextSelectionInFile>();
	private boolean withoutContext;

	/**
	 * @param stmtType
	 *            statement type id (edge attribute "STMT_TYPE")
	 */
	public StatementNode(String stmtType) {
		this.stmtType = stmtType;
	}

	/**
	 * Adds source locations; a location already present is kept once.
	 */
	public void addLocations(Set<TextSelectionInFile> newLocations) {
		locations.addAll(newLocations);
	}

	/**
	 * @param noContextData
	 *            true when the copy is made without context data
	 * @return a new node with the same statement type and locations, carrying the flag
	 */
	public StatementNode copy(boolean noContextData) {
		StatementNode copy = new StatementNode(stmtType);
		copy.locations.addAll(locations);
		copy.withoutContext = noContextData;
		return copy;
	}

	@Override
	public String toString() {
		return "StatementNode[stmtType=" + stmtType + ", locations=" + locations
				+ (withoutContext ? ", no context data" : "") + "]";
	}
}
