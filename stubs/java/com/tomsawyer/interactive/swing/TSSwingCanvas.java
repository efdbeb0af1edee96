// Stand-in for the graph library's Swing canvas: holds the preference data only; draws nothing.
package com.tomsawyer.interactive.swing;

import java.util.HashMap;
import java.util.Map;

/**
 * Canvas of a graph manager; its preferences are a name-to-value map.
 */
public class TSSwingCanvas
{
	private final Map<String, Object> preferenceData = new HashMap<String, Object>();

	public Map<String, Object> getPreferenceData()
	{
		return preferenceData;
	}
}
