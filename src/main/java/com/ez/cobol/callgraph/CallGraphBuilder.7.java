package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.cobol.callgraph.utils.TSGraphUtils;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.results.ResultElementType;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.gui.properties.GenericProgramRelatedNode;
import com.ez.mainframe.model.MappingConstants;
import com.ez.mainframe.model.ProgramType;
import com.ez.workspace.analysis.graph.LoadTSESVGImage;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.ez.workspace.utils.LevelObject;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;
import com.tomsawyer.graphicaldrawing.awt.TSESVGImage;
import com.tomsawyer.graphicaldrawing.builder.TSEdgeBuilder;
import com.tomsawyer.graphicaldrawing.builder.TSNodeBuilder;

import images.LoadSVGImages;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns GraphNode call relations into a layered graph drawn with the Tom Sawyer graph library, one
 * TSENode per program. While it builds, it also collects which node types the legend has to show.
 */
public class CallGraphBuilder {
	private static final Logger L = LoggerFactory.getLogger(CallGraphBuilder.class);

	/**
	 * Holds each legend type once, however many nodes of that type are drawn. It must be assigned
	 * before nodes are styled.
	 */
	private Set<IGraphNodeLegendInfo> nodeTypesSetForLegend;
	/**
	 * Keyed by the string form of a GraphNode database id. It stays null unless assigned, and
	 * while null no program nodes are cached.
	 */
	private Map<String, TSENode> programNodes = null;

	/**
	 * Adds the parents (isBack) or followings of cNode one level away from plevel. It creates each
	 * TSENode only once per GraphNode id, adds one edge per statement type, and queues every child
	 * on toExpand, whether or not its node already existed. A null or empty neighbour list leaves
	 * everything unchanged.
	 */
	private void processChildrenOrParents(TSENode parent, TSEGraphManager gmanager, TSEGraph graph, GraphNode cNode, int plevel,
			Map<LevelObject, List<TSENode>> tsLevels, Map<Integer, TSENode> tsNodes, Queue<GraphNode> toExpand, boolean isBack) {
		List<GraphNode> list;
		if (isBack)
			list = cNode.getParents();
		else
			list = cNode.getFollowings();
		if (list == null || list.isEmpty())
			return;

		TSNodeBuilder nodeBuilder = gmanager.getNodeBuilder();
		TSEdgeBuilder edgeBuilder = gmanager.getEdgeBuilder();
		// Levels move in steps of 2 and level 0 is skipped, so it is never given out here. For
		// example, plevel 2 going back gives 0, which becomes -2; plevel -2 going forward gives 0,
		// which becomes 2.
		int level = isBack ? plevel - 2 : plevel + 2;
		if (level == 0)
			level = isBack ? level - 2 : level + 2;

		// Looked up once for all children and created lazily below. Lookups with a new LevelObject
		// only find existing entries because LevelObject keys compare by value.
		List<TSENode> currentLevel = tsLevels.get(new LevelObject(Integer.valueOf(level), false));
		Integer childLev, inpLevel;
		TSENode childTS;
		List<TSENode> inputLevel;
		for (GraphNode childGN : list) {
			// A node already in tsNodes is reused as is; its attributes and level are set only
			// when it is first created.
			childTS = tsNodes.get(childGN.getId());
			if (childTS == null) {
				childTS = nodeBuilder.addNode(graph);
				String typeid = (String)childGN.getProperty("PROGRAM_TYPE_ID");
				childTS.setAttribute("program_type", com.ez.mainframe.data.utils.Utils.getPrgType(typeid));
				childTS.setAttribute("PROGRAM_ID", childGN.getProperty("PROGRAM_ID"));
				childTS.setAttribute("RESOURCE_TYPE", typeid);
				// SCL procedures show their plain name; every other type shows the name with its
				// ancestor.
				childTS.setName(MappingConstants.SCL_Procedure_Type_STRING.equals(typeid) ? childGN.getName() : childGN.getNameWithAncestor());
				Boolean isNotExpanded = (Boolean)childGN.getProperty("node is not expanded in callgraph");
				// The flag is copied only when the property is an explicit TRUE; null or FALSE
				// leaves the attribute unset.
				if (isNotExpanded != null  && isNotExpanded) {
					childTS.setAttribute("node is not expanded in callgraph", Boolean.TRUE);
				}
				// This reads the "program_type" attribute, so that attribute must be set first
				// (line 66).
				setTSAtributesByType(gmanager, childTS, childGN);
				makeProgramInputType(childTS, childGN);
				TextSelectionInFile tsf = (TextSelectionInFile)childGN.getProperty("File property");
				Utils.setFileAttribute(childTS, tsf);
				tsNodes.put(childGN.getId(), childTS);
				// place child node in the level specified by GraphNode else
				// place it on the next level away from the parent
				// check if TSENode exists in a level
				childLev = (Integer)childTS.getAttributeValue("level");
				// A level stored on the GraphNode takes precedence. Otherwise the child goes on
				// the computed level next to its parent.
				if (childLev == null) {
					inpLevel = (Integer)childGN.getProperty("level");
					if (inpLevel != null) {
						childTS.setAttribute("level", inpLevel);
						inputLevel = tsLevels.get(new LevelObject(inpLevel, false));
						if (inputLevel == null) {
							inputLevel = new ArrayList<>();
							tsLevels.put(new LevelObject(inpLevel, false), inputLevel);
						}
						inputLevel.add(childTS);
					} else {
						childTS.setAttribute("level", level);
						if (currentLevel == null) {
							currentLevel = new ArrayList<>();
							tsLevels.put(new LevelObject(Integer.valueOf(level), false), currentLevel);
						}
						currentLevel.add(childTS);
					}
				}
				childTS.setAttribute("is cobol node", Boolean.TRUE);
			}
			// Each statement type between this pair gets its own edge. getOrCreateEdge reuses an
			// edge that already exists, so reaching the same pair again adds no duplicates.
			List<String> stmtTypeList = cNode.getFollowingOrParentAttribute(childGN, "STMT_TYPE");
			if (stmtTypeList != null && !stmtTypeList.isEmpty()) {
				List<String> notShowEdge;
				for (String stmtType : stmtTypeList) {
					// Edges always run from caller to callee, so when going back the child is the
					// source.
					TSENode from = isBack ? childTS : parent;
					TSENode to = isBack ? parent : childTS;
					GraphNode fromGraphNode = isBack ? childGN : cNode;
					GraphNode toGraphNode = isBack ? cNode : childGN;
					// The attribute key is "NOT SHOW" joined directly to the statement type, with
					// no separator.
					notShowEdge = fromGraphNode.getFollowingOrParentAttribute(toGraphNode, "NOT SHOW".concat(stmtType));
					// An edge is drawn when the pair has no such attribute at all, or when its
					// list contains "true".
					if (notShowEdge == null || notShowEdge.contains("true")) {
						TSEEdge edge = TSGraphUtils.getOrCreateEdge(gmanager, edgeBuilder, from, to, stmtType);
						String key;
						// In both directions the key names the caller, and the text selections are
						// read from the callee GraphNode.
						if (isBack)
							key = makeUniqueKey(stmtType, childGN.getName()); // from childGN to cNode
						else
							key = makeUniqueKey(stmtType, cNode.getName());// from cNode to childGN
						// The property must be a HashSet or null; any other Set type fails this
						// cast.
						Set<TextSelectionInFile> set = (HashSet<TextSelectionInFile>)(isBack ? cNode.getProperty(key) : childGN.getProperty(key));
						Utils.setFileAttribute(edge, set);
					}
				}
			}
			// Children are queued even when they were already expanded, so the caller's loop must
			// cope with seeing a node again.
			toExpand.add(childGN);
		}
	}

	/**
	 * Sets the class name, tooltip, image, colours and legend entry from the "program_type"
	 * attribute. A type that matches no branch gets none of these, and a null category is passed
	 * to putEntriesInGISV. nodeTypesSetForLegend must be non-null for every type that does match.
	 */
	private void setTSAtributesByType(TSEGraphManager gmanager, TSENode childTS, GraphNode childGN) {
		// get program type
		String prgType = (String) childTS.getAttributeValue("program_type");
		String inventoryCategory = null;
		if (ProgramType.COBOL.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.COBOL.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"cobol_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.COBOL.getLegendLabel();

			// load cobol image node
			TSESVGImage cobolPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.COBOL.getGraphImagePath());
			setNodeUI(childTS, cobolPgmImage, CallgraphNodeLegendInfo.COBOL.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.COBOL);

		} else if (ProgramType.REXX.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.REXX.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"rexx_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.REXX.getLegendLabel();

			// load rexx image node
			TSESVGImage rexxPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.REXX.getGraphImagePath());
			setNodeUI(childTS, rexxPgmImage, CallgraphNodeLegendInfo.REXX.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.REXX);
		} else if (ProgramType.ASSEMBLER_CSECT.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.ASSEMBLER_CSECT.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"asm_csect_program.tooltip.label",
					new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.ASSEMBLER_CSECT.getLegendLabel();

			// load assembler csect image node
			TSESVGImage asmcsectPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.ASSEMBLER_CSECT.getGraphImagePath());
			setNodeUI(childTS, asmcsectPgmImage, CallgraphNodeLegendInfo.ASSEMBLER_CSECT.getTSEColor());
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.ASSEMBLER_CSECT);
		} else if (ProgramType.ASSEMBLER_ENTRY.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.ASSEMBLER_ENTRY_POINT.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"asm_entry_program.tooltip.label",
					new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.ASSEMBLER_ENTRY_POINT.getLegendLabel();

			// load assembler entry point image node
			TSESVGImage asmEntryPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.ASSEMBLER_ENTRY_POINT.getGraphImagePath());
			setNodeUI(childTS, asmEntryPgmImage, CallgraphNodeLegendInfo.ASSEMBLER_ENTRY_POINT.getTSEColor());
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.ASSEMBLER_ENTRY_POINT);
		} else if (ProgramType.PL1.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.PL1.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"pl1_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.PL1.getLegendLabel();

			// load PL1 image node
			TSESVGImage pl1PgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.PL1.getGraphImagePath());
			setNodeUI(childTS, pl1PgmImage, CallgraphNodeLegendInfo.PL1.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.PL1);
		} else if (ProgramType.NATURAL.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.NATURAL.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"natural_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.NATURAL.getLegendLabel();

			// load Natural image node
			TSESVGImage natPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.NATURAL.getGraphImagePath());
			setNodeUI(childTS, natPgmImage, CallgraphNodeLegendInfo.NATURAL.getTSEColor());
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.NATURAL);
		} else if (ProgramType.SMART_DB_MODULE.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.SMART_DB_MODULE.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"smart.db.module_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.SMART_DB_MODULE.getLegendLabel();

			// load SMART DB image node
			TSESVGImage sPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.SMART_DB_MODULE.getGraphImagePath());
			setNodeUI(childTS, sPgmImage, CallgraphNodeLegendInfo.SMART_DB_MODULE.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.SMART_DB_MODULE);
		} else if (ProgramType.ADS_DIALOG.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.ADS_DIALOG.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"adsdialog_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.ADS_DIALOG.getLegendLabel();

			// load ADS_DIALOG image node
			TSESVGImage adsPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.ADS_DIALOG.getGraphImagePath());
			setNodeUI(childTS, adsPgmImage, CallgraphNodeLegendInfo.ADS_DIALOG.getTSEColor());
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.ADS_DIALOG);
		} else if (ProgramType.ADS_PROCESS.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.ADS_PROCESS.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"ads_process_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.ADS_PROCESS.getLegendLabel();

			// load ADS_PROCESS image node
			TSESVGImage adsImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.ADS_PROCESS.getGraphImagePath());
			setNodeUI(childTS, adsImage, CallgraphNodeLegendInfo.ADS_PROCESS.getTSEColor());
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.ADS_PROCESS);
		} else if (ProgramType.ASSEMBLER.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.ASSEMBLER.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"assembler_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.ASSEMBLER.getLegendLabel();

			// load ASSEMBLER image node
			TSESVGImage asImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.ASSEMBLER.getGraphImagePath());
			setNodeUI(childTS, asImage, CallgraphNodeLegendInfo.ASSEMBLER.getTSEColor());
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.ASSEMBLER);
		} else if (ProgramType.CL.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.CL.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"cl_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.CL.getLegendLabel();

			// load CL image node
			TSESVGImage clImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.CL.getGraphImagePath());
			setNodeUI(childTS, clImage, CallgraphNodeLegendInfo.CL.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.CL);
		} else if (ProgramType.SCL.toString().equals(prgType) || ProgramType.SCL_PROCEDURE.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.SCL.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"scl.program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.SCL.getLegendLabel();

			// load SCL image node
			TSESVGImage sclImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.SCL.getGraphImagePath());
			setNodeUI(childTS, sclImage, CallgraphNodeLegendInfo.SCL.getTSEColor());
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.SCL);
		} else if (ProgramType.FORTRAN.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.FORTRAN.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"fortran.program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.FORTRAN.getLegendLabel();

			// load FORTRAN image node
			TSESVGImage fImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.FORTRAN.getGraphImagePath());
			setNodeUI(childTS, fImage, CallgraphNodeLegendInfo.FORTRAN.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.FORTRAN);
		} else if (ProgramType.ALGOL.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.ALGOL.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"algol.program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.ALGOL.getLegendLabel();

			// load ALGOL image node
			TSESVGImage lImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.ALGOL.getGraphImagePath());
			setNodeUI(childTS, lImage, CallgraphNodeLegendInfo.ALGOL.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.ALGOL);
		} else if (ProgramType.SMART_SUBROUTINE.toString().equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.SMART_SUBROUTINE.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"smart.subroutine.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.SMART_SUBROUTINE.getLegendLabel();

			// load SMART_SUBROUTINE image node
			TSESVGImage sImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.SMART_SUBROUTINE.getGraphImagePath());
			setNodeUI(childTS, sImage, CallgraphNodeLegendInfo.SMART_SUBROUTINE.getTSEColor(), TSEColor.white);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.SMART_SUBROUTINE);
		} else if (GraphNode.DYNAMIC_CALLED_PROGRAM_TYPE.equals(prgType) || GraphNode.UNKNOWN_CALLED_PROGRAM_TYPE.equals(prgType)) {
			childTS.setAttribute("class_name", CallgraphNodeLegendInfo.UNKNOWN.getNodeTypeClass());
			childTS.setTooltipText(Messages.getString(CallGraphBuilder.class,
					"unknown_program.tooltip.label", new String[] { (String)(childTS.getName()) }));

			inventoryCategory = CallgraphNodeLegendInfo.UNKNOWN.getLegendLabel();

			// load unknown Program Image
			TSESVGImage unkPgmImage = LoadTSESVGImage.loadImage(LoadSVGImages.class,
					CallgraphNodeLegendInfo.UNKNOWN.getGraphImagePath());
			setNodeUI(childTS, unkPgmImage, CallgraphNodeLegendInfo.UNKNOWN.getTSEColor());

			String name = (String)childTS.getName();
			GenericProgramRelatedNode myGenericProgramNodeResult = new GenericProgramRelatedNode(name, ResultElementType.UNKNOWN.getDisplayName());
			childTS.setAttribute("Node_Mainframe", myGenericProgramNodeResult);
			nodeTypesSetForLegend.add(CallgraphNodeLegendInfo.UNKNOWN);
		}
		// A Node_Mainframe property on the GraphNode replaces the generated one set for unknown
		// programs.
		if(childGN.getProperty("Node_Mainframe")!= null) {
			childTS.setAttribute("Node_Mainframe", childGN.getProperty("Node_Mainframe"));
		}
		childTS.setResizability(3);
		// This runs for every node, including ones whose type matched no branch above.
		putEntriesInGISV(gmanager, inventoryCategory, childTS);
		// cache the program node by its database id
		if (programNodes != null) {
			L.debug("program node: {}", childGN);
			if (childGN.getDbId() != null)
				programNodes.put(childGN.getDbId().toString(), childTS);
		}
	}

}
