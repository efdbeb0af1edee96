// Stand-in for the host workbench's workspace preferences: one in-memory preference store for the
// whole process (nothing is read from or saved to disk). A test or run sets values on it directly,
// e.g. getPreferenceStore().setValue("callgraphNamesList", "ABC*").
package com.ez.workspace.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class WorkspacePrefUtils {

	private static final PreferenceStore STORE = new PreferenceStore();

	/**
	 * @return the workspace preference store, the same instance on every call
	 */
	public static IPreferenceStore getPreferenceStore() {
		return STORE;
	}
}
