// Stand-in for the host workbench's editor opener: no editor is opened; every request (file,
// bounds, editor id, project) is kept in OPENED, in order, and printed.
package com.ez.mainframe.gui.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Utils {

	/** Prefix of the editor ids made by this stand-in: the id is the prefix plus the program type. */
	public static final String EDITOR_ID_PREFIX = "editor.for.program.type."; //$NON-NLS-1$

	/** One request to open an editor. */
	public record OpenedEditor(String path, int[] bounds, String editorId, String project) {
		@Override
		public String toString() {
			return path + " " + Arrays.toString(bounds) + " in " + editorId + " (project " + project + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

	/** The editors asked to be opened, oldest first. */
	public static final List<OpenedEditor> OPENED = Collections.synchronizedList(new ArrayList<OpenedEditor>());

	/**
	 * @param prgType
	 *            the program type id
	 * @return the id of the editor for sources of that program type
	 */
	public static String getEditorId(String prgType) {
		return EDITOR_ID_PREFIX + prgType;
	}

	/**
	 * Opens the file in the editor and selects the bounds.
	 * 
	 * @param path
	 *            the source file
	 * @param bounds
	 *            the text range to select
	 * @param editorId
	 *            the editor
	 * @param project
	 *            the project the file is opened in (may be null)
	 */
	public static void openEditor(String path, int[] bounds, String editorId, String project) {
		OpenedEditor opened = new OpenedEditor(path, bounds, editorId, project);
		OPENED.add(opened);
		System.out.println("[open editor] " + opened); //$NON-NLS-1$
	}
}
