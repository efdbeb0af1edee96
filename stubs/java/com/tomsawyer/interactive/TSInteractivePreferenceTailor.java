// Stand-in for the graph library's interactive preference tailor: writes the preferences into the canvas's map.
package com.tomsawyer.interactive;

import java.util.Map;

/**
 * Sets "threadedLayout" and "showLayoutProgress" in the given preference data.
 */
public class TSInteractivePreferenceTailor
{
	private final Map<String, Object> preferenceData;

	public TSInteractivePreferenceTailor(Map<String, Object> preferenceData)
	{
		this.preferenceData = preferenceData;
	}

	public void setThreadedLayout(boolean threaded)
	{
		preferenceData.put("threadedLayout", threaded);
	}

	public void setShowLayoutProgress(boolean show)
	{
		preferenceData.put("showLayoutProgress", show);
	}
}
