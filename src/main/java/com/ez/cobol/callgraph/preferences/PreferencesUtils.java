/*
 * Gives static access to the plugin preference store through Activator.getDefault(), checking for
 * a missing shared instance first so the lookup returns null rather than calling through it; every
 * caller has to handle that null result.
 */
package com.ez.cobol.callgraph.preferences;

import com.ez.cobol.callgraph.internal.Activator;

import org.eclipse.jface.preference.IPreferenceStore;

public class PreferencesUtils {

	public static final String COPYRIGHT = 
		"\n\nLicensed Materials - Property of Example Vendor\n" 
			+ "5737-B16\n" 
			+ "© Copyright Example Vendor 2003, 2016.\n" 
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" 
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * @return the plugin preference store, or null when the plugin is not active
	 */
	public static IPreferenceStore getPreferenceStore() {
		Activator activator = Activator.getDefault();
		IPreferenceStore ret = null;
		if (activator != null) {
			ret = activator.getPreferenceStore();
		}
		return ret;
	}
}
