/*
 * Preference initializer whose initializeDefaultPreferences override is empty, so it registers no
 * default values.
 */
package com.ez.cobol.callgraph.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

/**
 * <p>
 * Initializes default preference values.
 * </p>
 */
public class MainframeGraphsPreferencesInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
	}
}
