// Stand-in for the host workbench's mainframe preferences. The "show standard SCL procedures"
// preference is the boolean key "showSCLStandardProcedures" (SHOW_SCL_PROCS_KEY) of the in-memory
// workspace store (WorkspacePrefUtils.getPreferenceStore()); unset means false.
package com.ez.mainframe.gui.preferences;

import com.ez.workspace.preferences.WorkspacePrefUtils;

public class PreferenceUtils {

	public static final String SHOW_SCL_PROCS_KEY = "showSCLStandardProcedures"; //$NON-NLS-1$

	/**
	 * @return true when standard SCL procedures are to be shown in call graphs
	 */
	public static boolean isShowingSCLProcs() {
		return WorkspacePrefUtils.getPreferenceStore().getBoolean(SHOW_SCL_PROCS_KEY);
	}
}
