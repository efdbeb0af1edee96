// Stand-in for the host workbench's "select the source location" dialog. No dialog is shown: the
// location the user would pick is said beforehand in the static field CHOICE (null = the user
// cancels). run() prints the offered locations, keeps them in LAST_OFFERED and "selects" CHOICE
// when it is among them, otherwise nothing (cancelled).
package com.ez.mainframe.gui.utils;

import com.ez.mainframe.data.utils.TextSelectionInFile;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ShowSelectGoToSourceDialog implements Runnable {

	/** The location the user picks in the next dialogs; null cancels them. */
	public static volatile TextSelectionInFile CHOICE = null;

	/** The locations offered by the last dialog run, null before any. */
	public static volatile Set<TextSelectionInFile> LAST_OFFERED = null;

	private final Set<TextSelectionInFile> options;

	private TextSelectionInFile selected = null;

	/**
	 * @param options
	 *            the candidate source locations
	 */
	public ShowSelectGoToSourceDialog(Set<TextSelectionInFile> options) {
		this.options = options;
	}

	/**
	 * "Shows" the dialog: offers the locations and takes the user's choice.
	 */
	@Override
	public void run() {
		LAST_OFFERED = Collections.unmodifiableSet(new LinkedHashSet<TextSelectionInFile>(options));
		TextSelectionInFile choice = CHOICE;
		selected = (choice != null && options.contains(choice)) ? choice : null;
		System.out.println("[go to source dialog] offered " + options + ", chosen: " + (selected == null ? "none (cancelled)" : selected)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * @return the location chosen by the user, null if cancelled
	 */
	public TextSelectionInFile getSelected() {
		return selected;
	}
}
