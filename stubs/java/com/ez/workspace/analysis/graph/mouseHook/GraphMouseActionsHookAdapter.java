// Stand-in for the host workbench's mouse-actions hook of analysis graph views: the base of a
// plug-in's hook. It holds the analysis the graph is drawn for (handed over by the graph view with
// setAnalysis, as the AnalysisIDSegment's analysis) and a selection job that keeps, in order, the
// Properties-view selections it is asked to publish (nothing is shown).
package com.ez.workspace.analysis.graph.mouseHook;

import com.ez.workspace.model.segments.AnalysisIDSegment;
import com.tomsawyer.graph.TSGraphMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;

public class GraphMouseActionsHookAdapter extends WUMouseActionsHookAdapter {

	public static String SHOW_PROPERTIES = "Show Properties"; //$NON-NLS-1$

	public static String SHOW_SOURCE = "Go To Source"; //$NON-NLS-1$

	public static String SHOW_SOURCE_WITH_DOTS = "Go To Source..."; //$NON-NLS-1$

	/**
	 * Publishes a selection to the Properties view: setSelection sets it, schedule publishes it.
	 */
	public static class SelectJob {

		private ISelection selection;

		private final List<ISelection> published = Collections.synchronizedList(new ArrayList<ISelection>());

		/**
		 * @param selection
		 *            the selection to publish on the next schedule()
		 */
		public void setSelection(ISelection selection) {
			this.selection = selection;
		}

		/**
		 * Publishes the selection set.
		 */
		public void schedule() {
			published.add(selection);
			System.out.println("[properties view] selection " + selection); //$NON-NLS-1$
		}

		/**
		 * @return the selections published so far, oldest first
		 */
		public List<ISelection> getPublished() {
			return Collections.unmodifiableList(published);
		}
	}

	/** The analysis whose graph the hook serves, null until the graph view hands it over. */
	protected AnalysisIDSegment.Analysis analysis;

	/** Publishes the Properties-view selections of the hook. */
	public final SelectJob selectJob = new SelectJob();

	public GraphMouseActionsHookAdapter() {
		super();
	}

	/**
	 * Called by the graph view that installs the hook.
	 * 
	 * @param analysis
	 *            the analysis whose graph the hook serves
	 */
	public void setAnalysis(AnalysisIDSegment.Analysis analysis) {
		this.analysis = analysis;
	}

	/**
	 * @param tsMember
	 *            a node or edge
	 * @param attr
	 *            an attribute name
	 * @return the value of the attribute of the member, null if none
	 */
	public Object overrideTSMemberAttribute(TSGraphMember tsMember, String attr) {
		return tsMember.getAttributeValue(attr);
	}

	/**
	 * Releases the hook; the stand-in holds nothing to release.
	 */
	public void dispose() {
	}
}
