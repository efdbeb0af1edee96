package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.cobol.callgraph.utils.TSGraphUtils;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.id.EZSegment;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.callgraph.ResourceLink;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.generator.EZObjectTypeGeneratorForMainframe;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceResourceIDSg;
import com.ez.workspace.utils.LevelObject;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The creator of the call graph. 
 * Provides also with methods to create and apply color on the nodes. 
 *
 */
public class CallGraphBuilder {
	private static final Logger L = LoggerFactory.getLogger(CallGraphBuilder.class);
	
	/** The project id in the context of which are delivered the graph nodes which are mainframe resources */
	private EZSourceProjectIDSg prjIdSg = null;		
	
	private Set<IGraphNodeLegendInfo> nodeTypesSetForLegend;// all node types set for legend
	private Map<String, Set<TSENode>> outForGISV;			// for gis view: category = key  --  value = Set<TSNode> = nodes list  
	
	
	
	/** For a TSNode representing a program in the graph, make and put an EZObjectType
	 * built from the program's resource type.
	 */
	private void makeProgramInputType(TSENode prgTS, GraphNode prgGN) {
		EZObjectType inputType = null;
		String prgType = (String)prgTS.getAttributeValue("program_type");
		String typeString = (String)prgTS.getAttributeValue("RESOURCE_TYPE");		// numeric program type as text

		// Dynamic and unknown called programs get no applicable input.
		if(  (! GraphNode.DYNAMIC_CALLED_PROGRAM_TYPE.equals(prgType)) && (! GraphNode.UNKNOWN_CALLED_PROGRAM_TYPE.equals(prgType)) ) {// when dynamic or unknown, do nothing with an input
			try {
				// A missing or non-numeric RESOURCE_TYPE is only logged, leaving the node without
				// an input.
				Integer prgTypeInt = Integer.parseInt(typeString);
				inputType = (EZObjectType) EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(prgTypeInt);
				
			}catch (Exception e){ 
				L.error("error at generation inputType for {}", typeString,  e); 
			} 
		}
		
		if(inputType != null) {
			Integer programId = (Integer)prgTS.getAttributeValue("PROGRAM_ID");
			// Without PROGRAM_ID no entity id can be built, so no input is attached.
			if (programId != null) {
				inputType.setName((String)prgTS.getName());
				String prgName = prgGN.getName();
				inputType.addProperty("program name", prgName);
				EZEntityID entityid = new EZEntityID();
				// A program counts as occurring only when it has a non-empty path.
				boolean occur = prgGN.getPath() != null && ! prgGN.getPath().isEmpty();
				EZSourceProgramIDSg prgSg = new EZSourceProgramIDSg(prgName, programId, new Integer(typeString), occur);
				
				prgSg.setAncestorName( (String)prgGN.getProperty("ANCESTOR_NAME") );
				prgSg.setAncestorId( (Integer)prgGN.getProperty("ANCESTOR_PRG_ID") );
									
				// The project segment, when known, precedes the program segment.
				if(prjIdSg != null) {
					entityid.addSegment(prjIdSg);
				}
				
				entityid.addSegment(prgSg);
				inputType.setEntID(entityid);
				
				prgTS.setAttribute("APPLICABLE_INPUT", inputType);
				inputType.addProperty("program occur", occur);
			}
		}
	}
	
	
	/** For a node representing a program and having resource links (files, ADABAS files, maps, etc.),
	 * add the resources as nodes in the graph and an edge between the program node and each resource.
	 * 
	 *  Also puts entries for the GIS View and sets the node type for the legend on each created resource node.
	 */
	
	private void drawResources(GraphNode node, TSENode gNode, int level, Map<LevelObject, List<TSENode>> tsLevels, Map<Integer, TSENode> tsNodes, TSEGraphManager gmanager, TSEGraph graph) {
		// link each resource to the program
		for (ResourceLink rl : node.getResourceLinks()) {
			createResourceLinkToProgram(rl, node, level, tsLevels, tsNodes, gmanager, graph);
		}
	}
	
	
	public void createResourceLinkToProgram(ResourceLink rl, GraphNode node, int level, Map<LevelObject, List<TSENode>> tsLevels, Map<Integer, TSENode> tsNodes, TSEGraphManager gmanager, TSEGraph graph) {
		GraphNode resNode = rl.getResource();
		// Resource nodes are cached in tsNodes by GraphNode id, so a resource shared by several
		// programs gets one TSENode; later calls skip creation and only add the edge below.
		TSENode resGNode = tsNodes.get(resNode.getId());

		if (resGNode == null) { // now create the resource. Eventually, set attributes on the TSNode so that to be evaluated by the renderer. 
			resGNode = gmanager.getNodeBuilder().addNode(graph);
			resGNode.setResizability(3);
			String name = resNode.getName();

			resGNode.setName(name);

			if (!resGNode.hasAttribute("level")) {
				if (resNode.getProperty("level") != null) {
					// A level stored on the resource node overrides the level passed in.
					level = ((LevelObject) resNode.getProperty("level")).getLevel();
					L.debug("level from graphNode for {} = {}", resNode, level);
				}

				resGNode.setAttribute("level", level);
			}
			if(resNode.getProperty("node is input for callgraph") != null) {
				resGNode.setAttribute("node is input for callgraph", Boolean.TRUE);
			}

			setResourceNodeColor(resGNode, (Integer) resNode.getProperty("resourceType"));
			
			// Reads the legend set kept on the graph manager; when absent, the entry is added to a
			// new set held only in this field.
			nodeTypesSetForLegend = (Set<IGraphNodeLegendInfo>) gmanager.getAttributeValue( "node types set for legend" );
			if(nodeTypesSetForLegend == null) {
				nodeTypesSetForLegend = new HashSet<>();
			}
			
			// Types with no case below keep these defaults, so they get no class_name, tooltip or
			// legend entry.
			String inventoryCategory = "";
			CallgraphNodeLegendInfo nodeLegendInfo = null;
			String tooltipKey = null;
			// Unboxing the resourceType property here, and in the cast above, throws
			// NullPointerException when the property is missing, before any edge is drawn.
			switch ((Integer) resNode.getProperty("resourceType")) {
				case 1:
					nodeLegendInfo = CallgraphNodeLegendInfo.SQL_TABLE;
					tooltipKey = "sql.tooltip.label";
					break;
				case 6: 
				case 61: 
					nodeLegendInfo = CallgraphNodeLegendInfo.MAP;
					tooltipKey = "map.tooltip.label";
					break;
				case 9:
					nodeLegendInfo = CallgraphNodeLegendInfo.FILE;
					tooltipKey = "file.tooltip.label";
					break;
				case 14:
					nodeLegendInfo = CallgraphNodeLegendInfo.TRANSACTION;
					tooltipKey = "trans.tooltip.label";
					break;
				case 18:
					nodeLegendInfo = CallgraphNodeLegendInfo.IMS_DB;
					tooltipKey = "imsdb.tooltip.label";
					break;
				case 19:
					nodeLegendInfo = CallgraphNodeLegendInfo.TERMINAL;
					tooltipKey = "terminal.tooltip.label";
					break;
				case 21:
					nodeLegendInfo = CallgraphNodeLegendInfo.TERMINAL_OR_TRANSACTION;
					tooltipKey = "terminal_or_tran.tooltip.label";
					break;
				case 22:
					nodeLegendInfo = CallgraphNodeLegendInfo.JCL_JOB;
					tooltipKey = "jcl.tooltip.label";
					break;
				case 56:
					nodeLegendInfo = CallgraphNodeLegendInfo.ADABAS;
					tooltipKey = "adabas.tooltip.label";
					break;
				case 69:
					nodeLegendInfo = CallgraphNodeLegendInfo.SCREEN;
					tooltipKey = "smart.screen.tooltip.label";
					break;
				case 70:
					nodeLegendInfo = CallgraphNodeLegendInfo.PRINTER_FILE;
					tooltipKey = "printer.file.tooltip.label";
					break;
				case 71:
					nodeLegendInfo = CallgraphNodeLegendInfo.DB_FILE;
					tooltipKey = "as400.db.file.tooltip.label";
					break;
				case 72:
					nodeLegendInfo = CallgraphNodeLegendInfo.CL_FILE;
					tooltipKey = "cl.file.tooltip.label";
					break;
				case 75: 
					// Records and sets (75, 76) pick the IDMSX variant only for a project that
					// reports itself as IDMSX; with no project segment the plain IDMS variant is
					// used.
					if (prjIdSg != null && prjIdSg.getProjectInfo().isIDMSXDbVMEProject()) {
						nodeLegendInfo = CallgraphNodeLegendInfo.IDMSX_RECORD;
						tooltipKey = "idmsxrec.tooltip.label";
					} else {
						nodeLegendInfo = CallgraphNodeLegendInfo.IDMS_RECORD;
						tooltipKey = "idmsrec.tooltip.label";
					}
					break;
				case 76:
					if (prjIdSg != null && prjIdSg.getProjectInfo().isIDMSXDbVMEProject()) {
						nodeLegendInfo = CallgraphNodeLegendInfo.IDMSX_SET;
						tooltipKey = "idmsxset.tooltip.label";
					} else {
						nodeLegendInfo = CallgraphNodeLegendInfo.IDMS_SET;
						tooltipKey = "idmsset.tooltip.label";
					}
					break;
				case 79:
					nodeLegendInfo = CallgraphNodeLegendInfo.QUEUE_MANAGER;
					tooltipKey = "qManager.tooltip.label";
					break;
				case 81:
					nodeLegendInfo = CallgraphNodeLegendInfo.QUEUE;
					tooltipKey = "queue.tooltip.label";
					break;
				case 95:
					nodeLegendInfo = CallgraphNodeLegendInfo.ADS_MAP;
					tooltipKey = "ads.map.tooltip.label";
					break;
				case 101:
					nodeLegendInfo = CallgraphNodeLegendInfo.TPMSX_MAP;
					tooltipKey = "tpmsx.map.tooltip.label";
					break;
				case 182:
					nodeLegendInfo = CallgraphNodeLegendInfo.DATACOM_TABLE;
					tooltipKey = "datacom.tooltip.label";
					break;
				case 189:
					nodeLegendInfo = CallgraphNodeLegendInfo.DAL_FILE;
					tooltipKey = "dal.tooltip.label";
					break;
				case 190:
					nodeLegendInfo = CallgraphNodeLegendInfo.DBI_TABLE;
					tooltipKey = "dbi.tooltip.label";
					break;
				default: break;
			}
			
			if(nodeLegendInfo != null && tooltipKey != null) {
				resGNode.setAttribute("class_name", nodeLegendInfo.getNodeTypeClass());									// for color
				resGNode.setTooltipText(Messages.getString(CallGraphBuilder.class, tooltipKey, new String[] {resNode.getName()}));							// tooltip
				inventoryCategory = nodeLegendInfo.getLegendLabel();																						// for GIS View
				nodeTypesSetForLegend.add(nodeLegendInfo);																									// for legend
			}

			resGNode.setAttribute("resourceType", resNode.getProperty("resourceType"));
			// add entries to nodes cache
			tsNodes.put(resNode.getId(), resGNode);
			
			TextSelectionInFile tsf = (TextSelectionInFile) resNode.getProperty("File property"); // null when the file is missing
			if (tsf != null) {
				Utils.setFileAttribute(resGNode, tsf);
			}
			resGNode.setAttribute("Node_Mainframe", resNode.getProperty("Node_Mainframe"));


			// for GIS View
			outForGISV = (Map<String, Set<TSENode>>) gmanager.getAttributeValue("outForGISV");
			if (outForGISV == null) {
				outForGISV = new HashMap<String, Set<TSENode>>();
			}
			putEntriesInGISV(gmanager, inventoryCategory, resGNode);

			// The level bucket is created on first use; the node is added once, since cached
			// resources skip this block.
			List<TSENode> currentLevel = tsLevels.get(new LevelObject(level, true));
			if (currentLevel == null) {
				currentLevel = new ArrayList<TSENode>();
				tsLevels.put(new LevelObject(level, true), currentLevel);
			}
			currentLevel.add(resGNode);
			// Set on resource nodes too, so the renderer treats them like COBOL nodes.
			resGNode.setAttribute("is cobol node", Boolean.TRUE);
			
			makeResourceInputType(resGNode, resNode, node);
		}

		// arc between prg and resource
		if (node != null) {
			// The program node must already be in tsNodes; otherwise one end of the edge is null.
			TSENode gNode = tsNodes.get(node.getId());

			TSENode from;
			TSENode to;
			// A backward link reverses the edge so it runs from resource to program.
			boolean direction = rl.isForward(); // forward: from program to resource
			if (direction) {
				from = gNode;
				to = resGNode;
			} else {
				from = resGNode;
				to = gNode;
			}
						
			TSEEdge edge = TSGraphUtils.getOrCreateEdge(gmanager, gmanager.getEdgeBuilder(), from, to, rl.getStmtType());
			// Text selections are stored on the resource under a key built from statement type and
			// program name, so each edge gets only this program's statements.
			String key = makeUniqueKey(rl.getStmtType(), node.getName());
			@SuppressWarnings("unchecked")
			Set<TextSelectionInFile> set = (HashSet<TextSelectionInFile>) resNode.getProperty(key);
			Utils.setFileAttribute(edge, set);
		}
	}
	
	
	/**
	 * The type list here matches the legend switch except 21, so a terminal-or-transaction node
	 * gets a legend entry but no APPLICABLE_INPUT.
	 */
	private void makeResourceInputType(TSENode resTSNode, GraphNode resNode, GraphNode prgNode) {
		EZObjectType inputType = null;
		Integer resType = (Integer)resNode.getProperty("resourceType");
		switch(resType) {
			case 1:
			case 6:
			case 9:
			case 14:
			case 18:
			case 19:
			case 22:
			case 56:
			case 61:
			case 69:
			case 70:
			case 71:
			case 72:
			case 75:
			case 76:
			case 79:
			case 81:
			case 95:
			case 101:
			case 182:
			case 189:
			case 190:
				inputType = (EZObjectType) 
						EZObjectTypeGeneratorForMainframe.getInstanceGenerator().createInstance(resType, "EZ_OBJECT_TYPE_FOR_MAINFRAME_RESOURCE");
				break;
			default: break;
		}

		if(inputType != null) {
			EZSegment resSgID = (EZSegment)resNode.getProperty("resourceIdSg");
			if (resSgID != null) {
				EZEntityID entityid = inputType.getEntID();
				// The entity id is built only when the generated type has none; an existing one is
				// kept unchanged and still attached below.
				if (entityid == null) {
					// For types 22 and 9 the name comes from the resource segment, so resourceIdSg
					// must really be an EZSourceResourceIDSg or the cast fails.
					String name = (22 == resType || 9 == resType) ?
							((EZSourceResourceIDSg) (Object) resSgID).getResourceName() : resNode.getName();
					inputType.setName(name);
					// Segment order is project first, then resource, then the optional second
					// segment.
					entityid = new EZEntityID();
					if(prjIdSg != null) {
						entityid.addSegment(prjIdSg);
					}						
					entityid.addSegment(resSgID);
					inputType.addProperty("mainframe resource id sg", resSgID);
					
					EZSegment secondSgID = (EZSegment)resNode.getProperty("secondIdSg");
					if (secondSgID != null) {
						entityid.addSegment(secondSgID);
					}
					if(18 == resType) {
						inputType.addProperty("IMSDB_DATABASE_TYPE", resNode.getProperty("IMSDB_DATABASE_TYPE"));
						inputType.addProperty("IMSDB_DATABASE_ID", resNode.getProperty("IMSDB_DATABASE_ID"));
					}
					else if(19 == resType) {
						inputType.addProperty("imsdb TERMINAL, DATABASE, TERMINAL_OR_TRANSACTION", resType);
					}
					else if (9 == resType && prgNode != null) {
						if (resNode.getProperty("isPhysicalFile attribute") != null) {
							inputType.addProperty("isPhysicalFile attribute", resNode.getProperty("isPhysicalFile attribute"));
						}
						if (resNode.getProperty("logical file attribute") != null) {
							inputType.addProperty("logical file attribute", resNode.getProperty("logical file attribute"));
						}
					}
					
					inputType.setEntID(entityid);
				}
				resTSNode.setAttribute("APPLICABLE_INPUT", inputType);
			}
		}
	}
	

	
	private void putEntriesInGISV(TSEGraphManager gmanager, String inventoryCategory, TSENode tsNode) {
		Map<String, Set<TSENode>> currentOutForGISV;
		
		// When per-project GIS maps exist, the node is filed under the project node that owns its
		// subgraph; otherwise it goes into the map held in outForGISV.
		if (gmanager.hasAttribute("r2dsoutForGISV") ) {
			Map<TSENode, Map<String, Set<TSENode>>> r2dsOutForGISV = (Map<TSENode, Map<String, Set<TSENode>>>) gmanager.getAttributeValue("r2dsoutForGISV");
			TSENode prjTSNode = (TSENode) tsNode.getOwnerGraph().getParent();
			currentOutForGISV = r2dsOutForGISV.get(prjTSNode);
			if (currentOutForGISV == null) {
				currentOutForGISV = new HashMap<String, Set<TSENode>>();
				r2dsOutForGISV.put(prjTSNode, currentOutForGISV);
			}
		} else {
			currentOutForGISV = outForGISV;
		}
		
		Set<TSENode> nodes = currentOutForGISV.get(inventoryCategory);
		if (nodes == null) {
			nodes = new HashSet<TSENode>();
			currentOutForGISV.put(inventoryCategory, nodes);
		}
		nodes.add(tsNode);
	}
	
	

}
