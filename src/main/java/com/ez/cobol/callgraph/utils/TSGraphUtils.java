/*
 * Builds and labels the nodes, child graphs and edges of a Tom Sawyer call graph for mainframe
 * projects, and turns graph nodes into analysis input objects. Project nodes are looked up by name
 * in a "Projects_TS_map" attribute on the graph manager, which getOrCreatePrjChildGraph reads and
 * fills and which must exist before either project lookup is called. Nodes and child graphs carry
 * their project name and project segment as attributes. makePrjInputType and makeResInputType read
 * these back to build entity IDs. Edge legend sets and the set of child graphs are kept as
 * attributes on the shared graph manager.
 */
package com.ez.cobol.callgraph.utils;

import com.ez.cobol.callgraph.CallgraphNodeLegendInfo;
import com.ez.cobol.callgraph.nodes.MainframeProjectNode;
import com.ez.cobol.callgraph.nodes.ParagraphNode;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.analysis.config.inputs.EZSourceProjectInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.id.EZSegment;
import com.ez.mainframe.generator.EZObjectTypeGeneratorForMainframe;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.workspace.analysis.graph.LoadTSESVGImage;
import com.ez.workspace.analysis.graph.model.IGraphEdgeLegendInfo;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceTransactionIDSg;
import com.ez.workspace.utils.LevelObject;
import com.tomsawyer.graph.TSNode;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;
import com.tomsawyer.graphicaldrawing.awt.TSESVGImage;
import com.tomsawyer.graphicaldrawing.builder.TSEdgeBuilder;
import com.tomsawyer.graphicaldrawing.builder.TSNodeBuilder;
import com.tomsawyer.graphicaldrawing.complexity.TSENestingManager;

import images.LoadSVGImages;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static helpers and no instance state, so every shared value lives in graph, node or
 * graph-manager attributes.
 */
public class TSGraphUtils {

	public static final String       COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n© Copyright Example Corp. 2003, 2020.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	private static final Logger      LOG       = LoggerFactory.getLogger(TSGraphUtils.class);

	/**
	 * Graph-manager attribute naming the set of project child graphs created by
	 * getOrCreatePrjChildGraph; the set is created on first use.
	 */
	public static final String CHILDREN_GRAPHS = "child_graphs"; //$NON-NLS-1$
	/**
	 * Node attribute set to TRUE on each project node that getOrCreatePrjChildGraph creates.
	 */
	public static final String IS_TS_NODE_PROJECT = "is ts node for project"; //$NON-NLS-1$
	/**
	 * Graph-manager attribute holding a set of project names; a new project node whose name is in
	 * it gets blue text and is flagged as a call-graph input.
	 */
	public static final String MARK_PROJECT_AS_INPUT_KEY = "markPrjAsInput"; //$NON-NLS-1$
	
	/**
	 * Child-graph attribute holding a map from LevelObject to the nodes at that level; each new
	 * project child graph starts with an empty one.
	 */
	public static final String TS_LEVEL_MAP = "levelMap"; //$NON-NLS-1$
	
	/**
	 * Child-graph attribute holding a String-keyed map of nodes, set to an empty HashMap when the
	 * project child graph is created.
	 */
	public static final String PRJ_TS_NODES_MAP = "TS nodes per project"; //$NON-NLS-1$
	/**
	 * Node attribute read as an Integer by makeResInputType; a node without it gets no input type.
	 */
	public static final String RES_TYPE_ID_ATTR = "resource type id";  //$NON-NLS-1$
	/**
	 * Node attribute read as an Integer program id and passed into the program segment.
	 */
	public static final String PROGRAM_ID_ATTR = "program id";  //$NON-NLS-1$
	/**
	 * Edge attribute holding the statement type; getOrCreateEdge matches on it, so one pair of
	 * nodes can have one edge per statement type.
	 */
	private static final String STATEMENT_TYPE_ATTRIBUTE = "STMT_TYPE";  //$NON-NLS-1$

	public static void setPropertiesViewerForParagraphs(TSENode node, String paraName, String ordinalNumber, boolean isExitParagraph,
			String referencesNumber, boolean isProgramExit, String paragraphFallThroughtType, String statementsNumber,
			String linesNumber, String paragraphTypeLbl) {
		// Bundles the paragraph values into a ParagraphNode and stores it on the node under
		// "Node_Mainframe".
		ParagraphNode paraNode = new ParagraphNode(paraName, ordinalNumber, isExitParagraph, referencesNumber, isProgramExit,
				paragraphFallThroughtType, statementsNumber, linesNumber, paragraphTypeLbl);
		node.setAttribute("Node_Mainframe", paraNode); //$NON-NLS-1$
	}

	public static TSEGraph getPrjChildGraph(TSEGraphManager graphManager, TSEGraph graph, String prjName, boolean expandTSNode) {
		// The map must already be on the graph manager, or this line throws a
		// NullPointerException. An unknown project name gives null.
		Map<String, TSENode> prjTSMap = (Map<String, TSENode>) graphManager.getAttributeValue("Projects_TS_map"); //$NON-NLS-1$ 
		TSENode prjNode = prjTSMap.get(prjName);
		if (prjNode != null) {
			return (TSEGraph) prjNode.getChildGraph();
		}
		return null;
	}	
	
	public static TSEGraph getOrCreatePrjChildGraph(TSEGraphManager graphManager, TSEGraph graph, EZSourceProjectIDSg prjSg, boolean expandTSNode) {
		String projectName = prjSg.getProjectName();
		// Creation below happens only when this lookup yields no child graph.
		TSEGraph childGraph = getPrjChildGraph(graphManager, graph, projectName, expandTSNode);
		if (childGraph == null) {
			Map<String, TSENode> prjTSMap = (Map<String, TSENode>) graphManager.getAttributeValue("Projects_TS_map"); //$NON-NLS-1$
			TSENode prjNode = prjTSMap.get(projectName);
			// A new node is built only when no node is registered under the name; if a node exists
			// but has no child graph, nothing is created and null is returned.
			if (prjNode == null) {
				prjNode = graphManager.getNodeBuilder().addNode(graph);
				TSESVGImage prjImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
						"Application.svg"); //$NON-NLS-1$
				prjNode.setAttribute("uiImage", prjImage); //$NON-NLS-1$
				prjNode.setAttribute("uiStyle", "svg"); //$NON-NLS-1$ //$NON-NLS-2$
				prjNode.setName(projectName);

				childGraph = (TSEGraph) graphManager.addGraph();
				// The child graph carries the project segment so makeResInputType can find it
				// through a resource node's owner graph.
				childGraph.setAttribute("mainframe project name", projectName); //$NON-NLS-1$
				childGraph.setAttribute("MAINFRAME_PROJECT_ID_SG", prjSg); //$NON-NLS-1$

				prjNode.setAttribute("MAINFRAME_PROJECT_ID_SG", prjSg); //$NON-NLS-1$
				
				childGraph.setAttribute(PRJ_TS_NODES_MAP, new HashMap<String, TSNode>());
				
				Map<LevelObject, List<TSENode>> tsNodeLevels = new HashMap<>();
				childGraph.setAttribute(TS_LEVEL_MAP, tsNodeLevels);

				// The set is shared on the graph manager and created lazily the first time any
				// project child graph is made.
				Set<TSEGraph> childGraphs = (Set<TSEGraph>) graphManager.getAttributeValue(CHILDREN_GRAPHS);
				if (childGraphs == null) {
					childGraphs = new HashSet<>();
					graphManager.setAttribute(CHILDREN_GRAPHS, childGraphs);
				}
				childGraphs.add(childGraph);

				prjNode.setChildGraph(childGraph);
				if (expandTSNode) {
					TSENestingManager.expand(prjNode);
				}
				
				// Registering the node means a later call with the same name returns this child
				// graph instead of adding a second project node.
				prjTSMap.put(projectName, prjNode);
				prjNode.setAttribute("mainframe project name", projectName); //$NON-NLS-1$
				prjNode.setAttribute(IS_TS_NODE_PROJECT, Boolean.TRUE);
				prjNode.setAttribute("attributte key for a tsnode without filtering actions", Boolean.TRUE); //$NON-NLS-1$
				
				Set<String> startPrj = (Set<String>) graphManager.getAttributeValue(MARK_PROJECT_AS_INPUT_KEY);
				if (startPrj != null && startPrj.contains(projectName)) {
					prjNode.setAttribute("Text_Color", TSEColor.blue); //$NON-NLS-1$
					prjNode.setAttribute("node is input for callgraph", Boolean.TRUE); //$NON-NLS-1$
				}

				// Runs last because it reads the name and segment attributes set above; without
				// them it would only log a warning and attach no input.
				makePrjInputType(prjNode);
			}
		}

		return childGraph;
	}

	/**
	 * Creates a project node with the same image and project attributes as
	 * getOrCreatePrjChildGraph, but with no child graph and without registering it in
	 * Projects_TS_map. The segment is built fresh from the ProjectInfo.
	 */
	public static TSENode makePrjTSNode(TSEGraphManager graphManager, TSEGraph graph, ProjectInfo pi) {
		TSNodeBuilder nodeBuilder = graphManager.getNodeBuilder();
		TSENode prjNode = nodeBuilder.addNode(graph);
		String projectName = pi.getName();
		prjNode.setName(projectName);
		prjNode.setTooltipText(projectName);
		prjNode.setAttribute("class_name", MainframeProjectNode.class); //$NON-NLS-1$

		TSESVGImage prjImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
				"Application.svg"); //$NON-NLS-1$
		prjNode.setAttribute("uiImage", prjImage); //$NON-NLS-1$
		prjNode.setAttribute("uiStyle", "svg"); //$NON-NLS-1$ //$NON-NLS-2$

		prjNode.setAttribute("mainframe project name", projectName); //$NON-NLS-1$
		prjNode.setAttribute("MAINFRAME_PROJECT_ID_SG", new EZSourceProjectIDSg(pi)); //$NON-NLS-1$

		return prjNode;
	}

	/**
	 * Builds a project input whose entity ID holds the project segment as its only segment and
	 * stores it on the node as APPLICABLE_INPUT. If either the name or the segment attribute is
	 * absent, it logs a warning and returns null, leaving the node unchanged.
	 */
	public static EZObjectType makePrjInputType(TSNode prjNode) {
		String projectName = (String) prjNode.getAttributeValue("mainframe project name");
		EZSourceProjectIDSg prjSg = (EZSourceProjectIDSg) prjNode.getAttributeValue("MAINFRAME_PROJECT_ID_SG"); //$NON-NLS-1$
		if (prjSg != null && projectName != null) {
			EZSourceProjectInputType inputType = new EZSourceProjectInputType();
			inputType.setName(projectName);
			inputType.addProperty("PROJECT_INFO", prjSg.getProjectInfo()); //$NON-NLS-1$
			EZEntityID entID = new EZEntityID();
			entID.addSegment(prjSg);
			inputType.setEntID(entID);
			prjNode.setAttribute("APPLICABLE_INPUT", inputType); //$NON-NLS-1$
			return inputType;
		}

		LOG.warn("no project info  for {} in the list of all mainframe projects; information ignored", prjNode.getName());
		return null;
	}

	/**
	 * Builds the input for a resource node from its type id. The entity ID is the project segment
	 * followed by a transaction or program segment.
	 */
	public static EZObjectType makeResInputType(TSNode resNode) {
		EZObjectType inputType = null;
		Integer typeId = (Integer)resNode.getAttributeValue(RES_TYPE_ID_ATTR);

		if (typeId == null) {
			LOG.warn("input type not made for resource {} because type id not found", resNode.getName());
			return inputType;
		}

		EZSegment resourceSg = null;
		// The owner graph carries the segment when the node sits inside a project child graph;
		// otherwise the graph manager's value is used.
		EZSourceProjectIDSg sg = (EZSourceProjectIDSg) resNode.getOwnerGraph().getAttributeValue("MAINFRAME_PROJECT_ID_SG"); //$NON-NLS-1$
		if(sg == null){
			sg = (EZSourceProjectIDSg) resNode.getOwnerGraphManager().getAttributeValue("MAINFRAME_PROJECT_ID_SG"); //$NON-NLS-1$
		}

		// special for transact.
		if (14 == typeId.intValue() || 20 == typeId.intValue()) {

			// Ids 14 and 20 are the ones getNodeLegendInfo labels TRANSACTION and IMS_TRANSACTION.
			// The node name becomes the transaction segment, and the generator receives an extra
			// key.
			String name = (String) resNode.getName();

			inputType = (EZObjectType) EZObjectTypeGeneratorForMainframe.getInstanceGenerator()
					.createInstance(typeId, "EZ_OBJECT_TYPE_FOR_MAINFRAME_RESOURCE"); //$NON-NLS-1$ 
			resourceSg = new EZSourceTransactionIDSg(name);
		} else {
			inputType = (EZObjectType) EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(typeId);
			// Must be set before makeProgramSegment, which reads this property and casts it to
			// Boolean.
			inputType.addProperty("program occur", true); //$NON-NLS-1$
			String prgName = (String) resNode.getName();
			// The ancestor name is always null here, so makeProgramSegment sets no ancestor on
			// segments made by this method.
			String ancestorName = null;
			Integer ancestorId = null;
			Integer prgId = (Integer)resNode.getAttributeValue(PROGRAM_ID_ATTR);
			resourceSg = makeProgramSegment(inputType, prgId, typeId, prgName, ancestorName, ancestorId);
		}

		if (inputType != null) {
			EZEntityID entity = new EZEntityID();
			entity.addSegment(sg);
			if (resourceSg != null) {
				entity.addSegment(resourceSg);
			}

			inputType.setEntID(entity);
		}

		return inputType;
	}

	/**
	 * Ancestor name and id are copied only when the name is non-null and non-empty; for example, a
	 * null ancestorName leaves both unset whatever ancestorId holds.
	 */
	public static EZSourceProgramIDSg makeProgramSegment(EZObjectType inpType, Integer programId, Integer programTypeId, String prgName, String ancestorName, Integer ancestorId) {
		EZSourceProgramIDSg prgSg = new EZSourceProgramIDSg(prgName, programId, programTypeId, (Boolean)inpType.getProperty("program occur")); //$NON-NLS-1$
		if (ancestorName != null && !ancestorName.isEmpty()) {
			prgSg.setAncestorName(ancestorName);
			prgSg.setAncestorId(ancestorId);
		}
		return prgSg;
	}

	/**
	 * Keys project segments by project name, skipping projects whose isEclipse is true. With
	 * duplicate names the later project wins, and an empty collection gives an empty map.
	 */
	public static Map<String, EZSourceProjectIDSg> computeAllPrj(Collection<ProjectInfo> prjList) {
		Map<String, EZSourceProjectIDSg> prjSgMap = new HashMap<>();
		for (ProjectInfo pi : prjList) {
			if (!pi.isEclipse()) {
				prjSgMap.put((pi.getName()), new EZSourceProjectIDSg(pi));
			}
		}

		return prjSgMap;
	}

	// check if there is an existing inter-graph edge having the given node as target
	public static boolean extCallEdgeExists(TSENode sourceNode, TSENode node) {
		TSEEdge e = null;
		// The loop stops at the first incident intergraph edge whose target equals node, and the
		// method returns true only if such an edge was found.
		List<TSEEdge> interGraphEdges = sourceNode.buildIncidentIntergraphEdgeList(true, true, true, true, true);
		for (TSEEdge ed : interGraphEdges) {
			if (ed.getTargetNode().equals(node)) {
				e = ed;
				break;
			}
		}

		if (e != null) {
			return true;
		}

		return false;
	}

	public static TSEEdge getOrCreateEdge(TSEGraphManager graphManager, TSEdgeBuilder edgeBuilder, TSENode from, TSENode to, String stmtType) {
		TSEEdge edge = null;

		// An existing out-edge is reused only if it has the same target and the same statement
		// type. stmtType must be non-null because equals is called on it.
		List<TSEEdge> outs = from.outEdges();
		for (TSEEdge ed : outs) {
			if (ed.getTargetNode().equals(to) && ed.hasAttribute(STATEMENT_TYPE_ATTRIBUTE) && stmtType.equals(ed.getAttributeValue(STATEMENT_TYPE_ATTRIBUTE))) {
				edge = ed;
				break;
			}
		}

		if (edge == null) {
			edge = edgeBuilder.addEdge(graphManager, from, to);
			// The legend set is shared on the graph manager and created the first time an edge is
			// added.
			Set<IGraphEdgeLegendInfo> edgeTypesSetForLegend = (Set<IGraphEdgeLegendInfo>) graphManager.getAttributeValue("edge types set for legend");
			if (edgeTypesSetForLegend == null) {
				edgeTypesSetForLegend = new HashSet<>();
				graphManager.setAttribute("edge types set for legend", edgeTypesSetForLegend);
			}
			IGraphEdgeLegendInfo edgeType = CallgraphEdgeUtils.getEdgeTypeByStmt(stmtType);
			// A statement type with no known edge type draws black and is not added to the legend
			// set.
			TSEColor edgeColor = TSEColor.black;
			if (edgeType != null) {
				edgeColor = edgeType.getTSEColor();
				edgeTypesSetForLegend.add(edgeType);
			}
			edge.setAttribute("Color", edgeColor); //$NON-NLS-1$
			edge.setAttribute(STATEMENT_TYPE_ATTRIBUTE, stmtType);
			edge.setAttribute("HAS_PROPERTIES_IN_PROPVIEW", true); //$NON-NLS-1$
		}

		return edge;
	}

	public static void setNodeUI(TSNode node, String svgImagePath, TSEColor fillColor, TSEColor textColor) {
		// Loads the SVG from the LoadSVGImages resources and stores it with the fill and text
		// colors as node attributes.
		TSESVGImage svgimage = LoadTSESVGImage.loadImage(LoadSVGImages.class, svgImagePath);
		node.setAttribute("uiImage", svgimage); //$NON-NLS-1$

		node.setAttribute("Fill_Color", fillColor); //$NON-NLS-1$
		node.setAttribute("Color", textColor); //$NON-NLS-1$
	}

	/**
	 * White text goes to the listed ids when isPrg is true and to 14 and 20 otherwise; everything
	 * else is black. For example, isPrg false with id 14 gives white, but isPrg true with id 14
	 * gives black. The switch unboxes resTypeID, so null throws a NullPointerException.
	 */
	public static TSEColor getTextColor(boolean isPrg, Integer resTypeID) {
		TSEColor textColor = TSEColor.black;
		if (isPrg) {
			switch (resTypeID) {
			case 9:
			case 7:
			case 4:
			case 5:
			case 2:
			case 1:
				textColor = TSEColor.white;
				break;
			default:
				break;
			}

		} else {
			switch (resTypeID) {
				case 14:
				case 20:
					textColor = TSEColor.white;
					break;
				default:
					break;
			}
		}
		return textColor;
	}
	
	/**
	 * Ids map to legend entries separately for programs and non-programs. For example, id 1 gives
	 * COBOL only when isPrg is true, and any unmatched combination gives UNKNOWN.
	 */
	public static IGraphNodeLegendInfo getNodeLegendInfo(boolean isPrg, Integer resTypeID) {
		IGraphNodeLegendInfo info = CallgraphNodeLegendInfo.UNKNOWN;
		if (isPrg) {
			switch (resTypeID.intValue()) {
			case 1:
				info = CallgraphNodeLegendInfo.COBOL;
				break;
			case 2:
				info = CallgraphNodeLegendInfo.PL1;
				break;
			case 8:
				info = CallgraphNodeLegendInfo.ASSEMBLER;
				break;
			case 15:
				info = CallgraphNodeLegendInfo.ASSEMBLER_CSECT;
				break;
			case 16:
				info = CallgraphNodeLegendInfo.ASSEMBLER_ENTRY_POINT;
				break;
			default:
				break;
			}

		} else {
			switch (resTypeID.intValue()) {
			case 14:
				info = CallgraphNodeLegendInfo.TRANSACTION;
				break;
			case 20:
				info = CallgraphNodeLegendInfo.IMS_TRANSACTION;
				break;
			default:
				break;
			}
		}
		return info;
	}

	/**
	 * Joins the three parts with "|", so ("P1", "42", "1") gives "P1|42|1"; a null argument throws
	 * a NullPointerException from concat.
	 */
	public static String getKey(String prjName, String resId, String resTypeID) {
		return prjName.concat("|").concat(resId).concat("|").concat(resTypeID);
	}
}
