package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.model.StatementNode;
import com.ez.workspace.analysis.graph.mouseHook.GraphMouseActionsHookAdapter;
import com.ez.workspace.analysis.graph.mouseHook.WUMouseActionsHookAdapter;
import com.ez.workspace.model.segments.AnalysisIDSegment;
import com.ez.workspace.model.segments.EZSourceMainframeNodeIdSg;
import com.tomsawyer.graph.TSGraphMember;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for handling mouse events on node and edge graphical components.
 * It provides the context menu items used to open the associated editors for the input
 * graphical components content and to show selections on the properties view.
 * 
 *
 */
public class MainframeMouseActionsHook extends GraphMouseActionsHookAdapter {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5737-B16\n\u00a9 Copyright Acme Software 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Software\n\n";

	private static final Logger L = LoggerFactory.getLogger(MainframeMouseActionsHook.class);

	private WUMouseActionsHookAdapter.EdgeAction showEdgeProperties = null;
	private WUMouseActionsHookAdapter.EdgeAction linkEditor = null;
	protected EZEntityID entityId;
	
	/**
	 * Builds an instance of this class using the provided analysis id.
	 * 
	 * @param entityId
	 *            the entity id of the analysis when this mouse hook is going to
	 *            be used
	 */
	public MainframeMouseActionsHook(EZEntityID entityId) {
		super();
		this.entityId = entityId;
	}

	/**
	 * Produces contributions to the context menu generated for the provided edge.
	 * 
	 * @param tsEdge
	 *            Produce contributions for this edge (can be null).
	 * @param contextData
	 *            Extra data used to calculate the contributions(can be null)
	 * @return a list of <code>IContributionItem</code> with contributions to
	 *         the context menu generated. It is never <code>null</code>.
	 */
	public List getRightClickContributions(TSEEdge tsEdge, Object contextData) {
		// The separator comes first, so the list is never empty, even for a null edge.
		List contextItems = new ArrayList();
		contextItems.add(new Separator());
		if (tsEdge != null) {
			{
				// Go to source is offered only when GOTOSOURCE is explicitly true and the edge has
				// a source file. Properties, below, are offered unless the attribute is explicitly
				// false. Both attributes must hold Boolean values or the cast fails.
				Object withGoToSrc = overrideTSMemberAttribute(tsEdge, "GOTOSOURCE");
				if (withGoToSrc != null && (Boolean) withGoToSrc) {
					linkEditor = makeGoToSourceAction(tsEdge, contextData);
					if (linkEditor != null) {
						contextItems.add(new ActionContributionItem(linkEditor));
					}
				}
			}
			{
				Object hasProperties = overrideTSMemberAttribute(tsEdge, "HAS_PROPERTIES_IN_PROPVIEW");
				if (hasProperties == null || (Boolean) hasProperties) {
					showEdgeProperties = makeShowProperties(tsEdge, contextData);
					contextItems.add(new ActionContributionItem(showEdgeProperties));
				}
			}
		}
		return contextItems;
	}

	protected String getInputProjectsName(TSGraphMember tsMember){
		AnalysisIDSegment analysisIDSegment = (AnalysisIDSegment) entityId.getSegment(AnalysisIDSegment.class);
		// May return null. That case is only logged, and callers pass the null on to the editor
		// opener.
		String inputProjectName = (String)analysisIDSegment.getAnalysis().getContextValue("input_project_names");
		if (inputProjectName == null) {
			L.warn("inputProjectName is null");
		} 
		return inputProjectName;
	}
	
	/**
	 * Returns the action that will be executed when double clicking on the
	 * graphic component
	 * 
	 * @param edge
	 *            The edge on which the "Go To Source" action will be done.
	 * @return the "Go To Source" action, or null if the edge has no source file
	 */
	public Action getDoubleClickAction(TSEEdge edge) {
		// With no context data, the locations come from the edge's FILE attribute.
		return makeGoToSourceAction(edge, null);
	}
	
	public Action getClickSelection(TSEEdge edge, Object contextData) {
		if (edge == null) {
			return null;
		}
		// The return value is ignored. The call is made for its side effect of defaulting
		// HAS_PROPERTIES_IN_PROPVIEW, which makeShowProperties then reads directly.
		overrideTSMemberAttribute(edge, "HAS_PROPERTIES_IN_PROPVIEW");
		return makeShowProperties(edge, contextData);
	}

	/**
	 * Builds the menu item to show properties in the Properties view.
	 * 
	 * @param tsEdge
	 *            The rendering edge
	 * @param contextData
	 *            Context data
	 * 
	 * @return the action, or null if the edge has no properties to show
	 */
	private WUMouseActionsHookAdapter.EdgeAction makeShowProperties(TSEEdge tsEdge, Object contextData) {
		Object hasProperties = tsEdge.getAttributeValue("HAS_PROPERTIES_IN_PROPVIEW");
		// Only an explicit false suppresses the action. A missing attribute still yields it.
		if (hasProperties != null && !(Boolean) hasProperties) {
			return null;
		}
		// One action instance is created lazily and re-targeted on every call, so it always acts
		// on the last edge and context data given here.
		if (showEdgeProperties == null) {
			showEdgeProperties = new WUMouseActionsHookAdapter.EdgeAction(this) {
				public void execute(IProgressMonitor pmonitor) {
					SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
					monitor.beginTask(Messages.getString(MainframeMouseActionsHook.class, "showProperty.task.text"), IProgressMonitor.UNKNOWN);
					MainframeMouseActionsHook.this.makeSelection4Properties(edge, getContextData());
					monitor.done();
				}
			};
		}
		showEdgeProperties.setText(SHOW_PROPERTIES);
		showEdgeProperties.setNode(tsEdge);
		showEdgeProperties.setContextData(contextData);
		return showEdgeProperties;
	}

	/**
	 * Builds the menu item to go to edge source.
	 * 
	 * @param tsEdge
	 *            The rendering edge
	 * @param contextData
	 *            Context data
	 * 
	 * @return the action, or null if the edge has no source file
	 */
	private WUMouseActionsHookAdapter.EdgeAction makeGoToSourceAction(TSEEdge tsEdge, Object contextData) {
		// Without a FILE attribute there is nothing to open, so no action is built, even when
		// context data carries locations.
		if (tsEdge == null || (overrideTSMemberAttribute(tsEdge, "FILE") == null)) {
			return null;
		}
		if (linkEditor == null) {
			linkEditor = new WUMouseActionsHookAdapter.EdgeAction(this) {
				public void execute(IProgressMonitor monitor) {
					monitor.beginTask(Messages.getString(MainframeMouseActionsHook.class, "goToSource.task.text"), IProgressMonitor.UNKNOWN);
					MainframeMouseActionsHook.this.makeSelection(edge, getContextData());
					monitor.done();
				}
			};
		}
		Set<TextSelectionInFile> options = getFileAttribute(tsEdge, contextData);
		linkEditor.setContextData(contextData);
		// More than one location gets the label with dots, since the user then has to choose among
		// them.
		if (options.size() == 1) {
			linkEditor.setText(SHOW_SOURCE);
		} else {
			linkEditor.setText(SHOW_SOURCE_WITH_DOTS);
		}
		linkEditor.setNode(tsEdge);
		return linkEditor;
	}
	

	/**
	 * Opens the source editor for the provided graphic node.
	 * 
	 * @param node
	 *            the graphic node used to make the selection
	 */
	public void makeSelection(TSENode node) {
		openEditor(node, getInputProjectsName(node), null);
	}

	/**
	 * Opens the source editor for the provided graphic edge.
	 * 
	 * @param edge
	 *            the graphic edge used to make the selection
	 */
	public void makeSelection(TSEEdge edge, Object contextData) {
		openEditor(edge, getInputProjectsName(edge), contextData);
	}

	/**
	 * Publishes a properties view selection for the provided graphic node.
	 * 
	 * @param node
	 *            the graphic node used to make the selection
	 * 
	 */
	public void makeSelection4Properties(TSENode node) {
		Object res = node.getAttributeValue("Node_Mainframe");
		if (res != null) {
			EZEntityID id = new EZEntityID();
			EZSourceMainframeNodeIdSg sg = new EZSourceMainframeNodeIdSg(res);
			id.addSegment(sg);
			selectJob.setSelection(new StructuredSelection(id));
			selectJob.schedule();
		} else {
			// An empty selection is still published, so the properties view does not keep showing
			// the previously selected member.
			selectJob.setSelection(new StructuredSelection());
			selectJob.schedule();
		}
	}

	/**
	 * Publishes a properties view selection for the provided graphic edge.
	 * 
	 * @param edge
	 *            the graphic edge used to make the selection
	 */
	public void makeSelection4Properties(TSEEdge edge, Object contextData) {
		Object res = edge.getAttributeValue("Statement Node_Mainframe");
		if (res != null) {
			Set<TextSelectionInFile> locations = getFileAttribute(edge, contextData);
			// The flag is true only when no context data was supplied. The published node also
			// carries the resolved locations.
			StatementNode node = ((StatementNode) res).copy(contextData == null);
			if (locations != null) {
				node.addLocations(locations);
			}
			EZEntityID id = new EZEntityID();
			EZSourceMainframeNodeIdSg sg = new EZSourceMainframeNodeIdSg(node);
			id.addSegment(sg);
			selectJob.setSelection(new StructuredSelection(id));
			selectJob.schedule();
		} else {
			selectJob.setSelection(new StructuredSelection());
			selectJob.schedule();
		}
	}

	/**
	 * Opens the editor after the node/edge selection of source file
	 * 
	 * @param nodeOrEdge
	 *            edge or node which has been clicked
	 */
	private void openEditor(TSGraphMember nodeOrEdge, String project, Object contextData) {
		Set<TextSelectionInFile> options = getFileAttribute(nodeOrEdge, contextData);
		Utils.openEditor(options, project);
	}

	/**
	 * Returns the source locations of the member, replaced by the context data when provided.
	 */
	protected Set<TextSelectionInFile> getFileAttribute(TSGraphMember nodeOrEdge, Object contextData) {
		// Context data, when given, replaces the FILE attribute entirely rather than being merged
		// with it. Both must be a HashSet or the cast fails. Returns null when neither is present.
		Set<TextSelectionInFile> options = (HashSet<TextSelectionInFile>) nodeOrEdge.getAttributeValue("FILE");
		if (contextData != null) {
			options = (HashSet<TextSelectionInFile>) contextData;
		}
		return options;
	}

    public boolean containsInput(EZObjectType objType) {
        boolean sameInput = false;
        // Inputs are matched by entity id. A missing input list means false.
        List inputs = analysis.getContextListValue("input_list");
        EZEntityID id = objType.getEntID();
        if (inputs != null && inputs.contains(id)) {
            sameInput = true;
        }
        return sameInput;
    }
    
    public boolean contribute(TSENode node) {
        // Only nodes whose "is cobol node" attribute is true contribute. A missing attribute
        // counts as false.
        Boolean isCobolNode = (Boolean)node.getAttributeValue("is cobol node");
        if (isCobolNode != null && isCobolNode) {
            return true;
        } 
        
        return false;
    }
	
	@Override
	public void dispose() {
		// The cached actions are nulled after disposal, so a later request builds fresh ones.
		if (linkEditor != null) {
			linkEditor.dispose();
			linkEditor=null;
		}
		if (showEdgeProperties != null) {
			showEdgeProperties.dispose();
			showEdgeProperties=null;
		}
		super.dispose();
	}

	@Override
	public Object overrideTSMemberAttribute(TSGraphMember tsMember,
			String attr) {
		// Fills a default only when the attribute is absent, so an explicit false is preserved.
		// The default is written onto the member itself and persists.
		if ("HAS_PROPERTIES_IN_PROPVIEW".equals(attr) && !tsMember.hasAttribute(attr) ) {
			if (tsMember.hasAttribute("Node_Mainframe") || tsMember.hasAttribute("Application_Master_Node")) {
				tsMember.setAttribute("HAS_PROPERTIES_IN_PROPVIEW", Boolean.TRUE);
			}
		}
		return super.overrideTSMemberAttribute(tsMember, attr);
	}

}
