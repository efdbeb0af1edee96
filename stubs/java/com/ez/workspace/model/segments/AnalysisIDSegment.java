// Stand-in for the host workbench's id segment of an analysis: carries the analysis and its
// context values (e.g. "input_project_names", "input_list") given when it is built.
package com.ez.workspace.model.segments;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ez.internal.id.EZSegment;

/**
 * Id segment of an analysis.
 */
public class AnalysisIDSegment extends EZSegment {

	private final Analysis analysis;

	/**
	 * @param context
	 *            context values of the analysis, by key (copied)
	 */
	public AnalysisIDSegment(Map<String, ?> context) {
		this.analysis = new Analysis(context);
	}

	public Analysis getAnalysis() {
		return analysis;
	}

	@Override
	protected Object[] identity() {
		return new Object[] { analysis };
	}

	/**
	 * An analysis with its context values.
	 */
	public static class Analysis {

		private final Map<String, Object> context = new HashMap<String, Object>();

		/**
		 * @param context
		 *            context values by key (copied); null for none
		 */
		public Analysis(Map<String, ?> context) {
			if (context != null) {
				this.context.putAll(context);
			}
		}

		/**
		 * @return the context value of the key, null when none
		 */
		public Object getContextValue(String key) {
			return context.get(key);
		}

		/**
		 * @return the list stored under the key, null when none
		 * @throws ClassCastException
		 *             when the value is not a list
		 */
		@SuppressWarnings("rawtypes")
		public List getContextListValue(String key) {
			return (List) context.get(key);
		}

		@Override
		public String toString() {
			return "Analysis" + context;
		}
	}
}
