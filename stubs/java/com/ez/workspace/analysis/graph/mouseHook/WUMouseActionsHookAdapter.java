// Stand-in for the host workbench's base mouse-actions hook of graph views; here it only encloses
// EdgeAction, the menu action bound to a graph edge.
package com.ez.workspace.analysis.graph.mouseHook;

import com.tomsawyer.graphicaldrawing.TSEEdge;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;

public class WUMouseActionsHookAdapter {

	/**
	 * A menu action on one edge of the graph: its work is execute(IProgressMonitor), done on the
	 * edge set with setNode and the context data set with setContextData.
	 */
	public abstract static class EdgeAction extends Action {

		/** The hook that made the action. */
		protected final WUMouseActionsHookAdapter hook;

		/** The edge the action works on. */
		protected TSEEdge edge;

		private Object contextData;

		/**
		 * @param hook
		 *            the hook that makes the action
		 */
		public EdgeAction(WUMouseActionsHookAdapter hook) {
			this.hook = hook;
		}

		/**
		 * @param edge
		 *            the edge the action works on
		 */
		public void setNode(TSEEdge edge) {
			this.edge = edge;
		}

		/**
		 * @param contextData
		 *            extra data for the action, may be null
		 */
		public void setContextData(Object contextData) {
			this.contextData = contextData;
		}

		/**
		 * @return the context data set, null if none
		 */
		public Object getContextData() {
			return contextData;
		}

		/**
		 * The action's work.
		 * 
		 * @param monitor
		 *            progress monitor
		 */
		public abstract void execute(IProgressMonitor monitor);

		/**
		 * Runs the work when the menu item is chosen. The host runs it in a job; here it runs at
		 * once in the calling thread.
		 */
		@Override
		public void run() {
			execute(new NullProgressMonitor());
		}

		/**
		 * Releases the action: it no longer refers to an edge or context data.
		 */
		public void dispose() {
			edge = null;
			contextData = null;
		}
	}
}
