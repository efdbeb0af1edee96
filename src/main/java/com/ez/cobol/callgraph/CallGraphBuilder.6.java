package com.ez.cobol.callgraph;

import com.ez.cobol.callgraph.internal.Messages;
import com.ez.cobol.callgraph.nodes.MainframeSourceNode;
import com.ez.cobol.callgraph.utils.Utils;
import com.ez.ezdao.api.EZSourceDataType;
import com.ez.internal.id.EZSegment;
import com.ez.internal.utils.Pair;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.data.callgraph.ResourceLink;
import com.ez.mainframe.data.results.ResultElementType;
import com.ez.mainframe.data.utils.TextSelectionInFile;
import com.ez.mainframe.gui.properties.GenericProgramRelatedNode;
import com.ez.mainframe.model.MappingConstants;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.ez.workspace.model.segments.EZSourceAAUTOJobIDSg;
import com.ez.workspace.model.segments.EZSourceDatacomTableIDSg;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.ez.workspace.model.segments.EZSourceSQLTableIDSg;
import com.ez.workspace.model.segments.EZSourceScreenIDSg;
import com.ez.workspace.utils.LevelObject;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSESVGImage;
import com.tomsawyer.graphicaldrawing.builder.TSNodeBuilder;

import images.LoadSVGImages;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class CallGraphBuilder {
    /**
     * Equals the resource type 22 that getJobs passes to handleResource and uses to look up job
     * nodes, so the details links of job nodes carry the same type as the job resources.
     */
    public static final String JOB_TYPE_STRING = String.valueOf(22);

    /**
     * This is a runnable used as a "hook" while computing and drawing the call graph;
     * it is run inside the long loops so that the long-running draw or expand actions
     * can be checked for cancellation.
     */
    Runnable stopCode;
    
    private Map<String, Set<TSENode>> outForGISV;
    
    private Set<IGraphNodeLegendInfo> nodeTypesSetForLegend;
    /**
     * Every query method reads the project name from here, so this must be set before any of them
     * runs.
     */
    private EZSourceProjectIDSg prjIdSg = null;
    
    
    /**
     * Compute the Tables, for each program, that appears in the Call Graph
     * 
     * @param programs
     * @param wuDetails
     * @param nodes
     * @param resources 
     * @param pmonitor
     */
    private void getTables(
    		Map<Integer, String> programs,
    		Pair<Set<Integer>, Set<String[]>> wuDetails,
    		Map<String, GraphNode> nodes,
    		Map<Integer, List<GraphNode>> resources, 
    		IProgressMonitor pmonitor) {
    	SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    	monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.tables.taskName"));

    	Map<String,String[]> tablesMap = new HashMap<String,String[]>();
    	//Run a sql and put the results in tablesMap
        String[][] results2 = Utils.runProc("EZReports_ProgCallGraph_sqltables", 
							        		wuDetails.getFirst(), 
							        		EZSourceDataType.Integer, 
							        		prjIdSg.getProjectName());
    	for (String[] colls : results2) {        		
    		tablesMap.put(colls[0], colls);
    		
    		// Checked once per row, so a large result set can be cancelled part way through.
    		stopCode.run();
    	}
    	
    	//For each table finds the program that call it
        for (String[] cols: wuDetails.getSecond()) {
    		// The program ID is the string key into nodes and is also parsed as an int, so a
    		// non-numeric value throws NumberFormatException.
    		String pid = cols[9];
    		GraphNode pNode = nodes.get(pid);
    		String pName = programs.get(Integer.valueOf(pid));
    		if (pNode != null && pName != null) {
            	//For each table of the current program creates a GraphNode
    			String prgTypeId = (String)pNode.getProperty("PROGRAM_TYPE_ID");
    			// Relies on each table ID in cols[11] having a row from the procedure above;
    			// tableDetails[1..6] hold name, source ID and the four position values.
    			String[] tableDetails = tablesMap.get(cols[11]);
    			String tableName = tableDetails[1];
    			int type = Integer.valueOf(cols[3]);
    			GraphNode resNode = null;
    			// A 14th column, when present, is passed on as the varargs argument of the
    			// resource link; without it the link gets an empty array.
    			if (cols.length > 13) {
    				// All SQL tables share the list under type 1, so the same table used by
    				// several programs becomes one node, matched by name regardless of case.
    				resNode = handleResource(pNode, tableName, 1, type, resources, cols[13]);
    			} else {
    				resNode = handleResource(pNode, tableName, 1, type, resources);
    			}
    			resNode.addProperty("PROGRAM_TYPE_ID", prgTypeId);
    			resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(tableName, ResultElementType.SQL_TABLE.getDisplayName()));
    			
    			/* Details Link */
    			TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[]{cols[4], cols[6], cols[5], cols[7]});
    			// Positions are grouped in a Set under a key built from the statement type and
    			// cols[10], so an identical position added twice is kept once.
    			addResourceProperty(resNode, makeUniqueKey(cols[3], cols[10]), tsf);

    			/* Store Mainframe info */
    			EZSourceSQLTableIDSg sqlTableIdSg = (EZSourceSQLTableIDSg)resNode.getProperty("resourceIdSg");
               	// Only the first program to reach this table creates its segment; later programs
               	// keep that one.
               	if (sqlTableIdSg == null) {
               		sqlTableIdSg = new EZSourceSQLTableIDSg(tableName);
               		resNode.addProperty("resourceIdSg", sqlTableIdSg);
               	}
    			// The table's own source location is added only when it has a non-empty source ID.
    			if (tableDetails[2] != null /*srcid*/ && !tableDetails[2].isEmpty()) {
    				//add line info for table
    				tsf = new TextSelectionInFile(tableDetails[2], prgTypeId, new String[]{tableDetails[3], tableDetails[5], tableDetails[4], tableDetails[6]});
    				resNode.addProperty("File property", tsf);
    			}
    			
    			stopCode.run();
    		}
    	}
    	
    	monitor.done();
    }
    
    private void getDatacomTables(
    		Map<Integer, String> programs,
    		Pair<Set<Integer>, Set<String[]>> wuDetails,
    		Map<String, GraphNode> nodes,
    		Map<Integer, List<GraphNode>> resources, 
    		IProgressMonitor pmonitor) {
    	SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    	monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.datacom.taskName"));

    	String datacomQuery = "select DatacomTables.ID, DatacomTables.TableName from DatacomTables where DatacomTables.ID IN (Select * from #numeric_param_temp)";
    	final Collection<Integer> datacomtblIDs = wuDetails.getFirst();
		List<EZSourceDataType> types = Arrays.asList(new EZSourceDataType[datacomtblIDs.size()]);  
		Collections.fill(types, EZSourceDataType.Integer);
		String[][] results = Utils.runSQLQuery(datacomQuery, 
    			                               datacomtblIDs, 
    			                               EZSourceDataType.Integer,
    			                               prjIdSg.getProjectName(),
    			                               monitor);
    	Map<String,String> datacomTblsMap = new HashMap<String,String>();
    	for (String[] colls : results) {        		
    		// A table ID that appears more than once keeps the name from its last row.
    		datacomTblsMap.put(colls[0], colls[1]);
    		
    		stopCode.run();
    	}
        for (String[] cols: wuDetails.getSecond()) {
    		String pid = cols[9];
    		GraphNode pNode = nodes.get(pid);
    		String pName = programs.get(Integer.valueOf(pid));
    		if (pNode != null && pName != null) {
            	//For each datacom table of the current program creates a GraphNode
    			String prgTypeId = (String)pNode.getProperty("PROGRAM_TYPE_ID");
    			String tableName = datacomTblsMap.get(cols[11]);
    			int type = Integer.valueOf(cols[3]);
    			GraphNode resNode = handleResource(pNode, tableName, 182, type, resources);
    			resNode.addProperty("Node_Mainframe", new GenericProgramRelatedNode(tableName, ResultElementType.DATACOM_TABLE.getDisplayName()));
    			
    			/* Details Link */
    			TextSelectionInFile tsf = new TextSelectionInFile(cols[8], prgTypeId, new String[]{cols[4], cols[6], cols[5], cols[7]});
    			addResourceProperty(resNode, makeUniqueKey(cols[3], cols[10]), tsf);

    			/* Store Mainframe info */
    			EZSourceDatacomTableIDSg datacomTblIdSg = (EZSourceDatacomTableIDSg)resNode.getProperty("resourceIdSg");
               	if (datacomTblIdSg == null) {
               		datacomTblIdSg = new EZSourceDatacomTableIDSg(tableName);
               		resNode.addProperty("resourceIdSg", datacomTblIdSg);
               	}
    			
               	stopCode.run();
    		}
    	}
    	
    	monitor.done();
    }

    
    /**
     * Compute the Jobs, for each program, included in the Call Graph.
     * 
     * @param programs
     * @param nodes
     * @param resources 
     * @param pmonitor
     */
    private void getJobs(
    		Map<Integer, String> programs,
    		Map<String, GraphNode> nodes,
    		Map<Integer, List<GraphNode>> resources, 
    		IProgressMonitor pmonitor) {
    	SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    	monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.job.taskName"));

    	List<String> inpt = new ArrayList<String>();
    	inpt.addAll(programs.values());
    	String[][] results = Utils.runProc("EZReports_ProgramsVsJobs", 
    			                           inpt, 
    			                           EZSourceDataType.String,
    			                           prjIdSg.getProjectName());
    	if (results != null) {
    		Set<Integer> jobIDs = new HashSet<Integer>();
	        for (String[] cols: results) {
	        	String pid = cols[3];
	        	GraphNode pNode = nodes.get(pid);
	        	String pName = programs.get(Integer.valueOf(pid));
	        	if (pNode != null && pName != null) {
	            	//for each job of the current program creates a GraphNode
	        		//the resource is of type JCL_JOB
	        		String jobName = cols[0];
	    			String jobId = cols[2];
	    			String memberName = cols[1];
	    			// The job IDs collected here are the input of the job path query below.
	    			jobIDs.add(Integer.valueOf(jobId));
	    			String jobKey = computeJobNodeTag(jobName, memberName);//use tag as name
	    			// Job links use statement type -3, since a JCL job is not reached through a
	    			// program statement.
	    			GraphNode resNode = handleResource(pNode, jobKey, 22, -3, resources);
	    			
	    			/* Details Link */
	    			TextSelectionInFile tsf = new TextSelectionInFile(
	    					cols[10], 
	    					JOB_TYPE_STRING,
    						new String[]{cols[6], cols[8], cols[7], cols[9]});
	    			addResourceProperty(resNode, makeUniqueKey(ResourceLink.FAKE_STMT_TYPE_FOR_JCL_TO_PGM_STRING, cols[4]), tsf);

	    			/* Store Mainframe info */
	    			EZSourceJobIDSg jobIdSg = (EZSourceJobIDSg)resNode.getProperty("resourceIdSg");
	               	if (jobIdSg == null) {
	               		//the deleted flag comes from the jobs.deleted property
	               		boolean deleted = !"1".equals(cols[13]);
	               		jobIdSg = new EZSourceJobIDSg(jobName, cols[2], 22, memberName, 
	               				com.ez.mainframe.data.utils.Utils.filterNullValue(cols[11]/*controlcard*/),
	               				com.ez.mainframe.data.utils.Utils.filterNullValue(cols[12]/*sheet_id*/)!=null ? Integer.valueOf(cols[12]) : null); 
	        			jobIdSg.setDeleted(deleted);
	               		resNode.addProperty("resourceIdSg", jobIdSg);
	               		EZSegment aautoJobIdSg = new EZSourceAAUTOJobIDSg(jobName, null);
	               		resNode.addProperty("secondIdSg", aautoJobIdSg);
	               	}
	    			
	    			stopCode.run();
	    		}
	        }
	        
	        //Now make file properties for found jobs
	        String[][] jobPaths = Utils.runProc("EZReports_JobCallgraph_JobPath", 
		                                        jobIDs, 
		                                        EZSourceDataType.Integer,
		                                        prjIdSg.getProjectName());
	        // When the path query returns null or no rows, job nodes get no file property.
	        if (jobPaths != null && jobPaths.length > 0) {
		        for (String[] cols: jobPaths) {
		        	String s = cols[0];
		        	String name = cols[1];
		        	String memberName = cols[2];
		        	String jobKey = computeJobNodeTag(name, memberName);//jobName, memberName
			        // Found again through the same tag built in the loop above; the lookup ignores
			        // case.
			        GraphNode resNode = getNodeByName(resources.get(22), jobKey);

	    			TextSelectionInFile tsf = new TextSelectionInFile(
	    					cols[7],
	    					JOB_TYPE_STRING,
							new String[]{cols[3], cols[4], cols[5], cols[6]});
	    			resNode.addProperty("File property", tsf);

	    			// Store mainframe info
	    			resNode.addProperty("Node_Mainframe", 
	    					new MainframeSourceNode(ResultElementType.JCL_JOB.getDisplayName(), cols[7]));

	            }
	        }
    	}
    	
    	monitor.done();
    }
    
    /**
     * Compute the TPMSX maps, for each program, included in the Call Graph.
     * 
     * @param programs
     * @param nodes
     * @param resources 
     * @param pmonitor
     */
    private void getTPMSX(
    		Map<Integer, String> programs,
    		Map<String, GraphNode> nodes,
    		Map<Integer, List<GraphNode>> resources, IProgressMonitor pmonitor) {
    	SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
    	monitor.setTaskName(Messages.getString(CallGraphBuilder.class, "compute.tpmsx.taskName"));
    	
    	List<String> input = new ArrayList<String>();
    	input.addAll(programs.values());
    	String[][] results = Utils.runProc("EZReports_ProgGraf_TPMSX", input, 
    			                           EZSourceDataType.String,
    			                           prjIdSg.getProjectName());
    	if (results != null) {
	        for (String[] cols: results) {
	        	String programID = cols[11];
	        	GraphNode prgNode = nodes.get(programID);
	        	String prgName = programs.get(Integer.valueOf(programID));
	        	if (prgNode != null && prgName != null) {
		        	//For each tpmsx map of the current program creates a GraphNode 
	        		String prgTypeId = (String)prgNode.getProperty("PROGRAM_TYPE_ID");
	        		String tpmsxName = cols[1];
	        		int stmtType = Integer.valueOf(cols[3]);
	        		// TPMSX maps use resource type 0x65 (101), which is also passed as the
	        		// statement type of their screen segment below.
	        		GraphNode resNode = handleResource(prgNode, tpmsxName, 0x65, stmtType, resources);
	        		resNode.addProperty("Node_Mainframe", 
	        				new GenericProgramRelatedNode(tpmsxName, ResultElementType.TPMSX_MAP.getDisplayName()));
	        		
	        		/* Details Link */
	        		TextSelectionInFile tsf = new TextSelectionInFile(
	        				cols[9], 
	        				prgTypeId,
	        				new String[]{cols[5], cols[6], cols[7], cols[8]});
	        		// Unlike the table methods, the details key combines the statement type with
	        		// the program name.
	        		addResourceProperty(resNode, makeUniqueKey(cols[3], prgName), tsf);
	        	
	        		/* Store Mainframe info */
	               	//EZSourceScreenIDSg(Integer prgID, String screenName, Integer stmtType, String sheetID)
	        		EZSourceScreenIDSg tpmsxIdSg = (EZSourceScreenIDSg)resNode.getProperty("resourceIdSg");
	               	if (tpmsxIdSg == null) {
	               		tpmsxIdSg = new EZSourceScreenIDSg(Integer.valueOf(cols[0]), tpmsxName, 0x65, null);
	               		resNode.addProperty("resourceIdSg", tpmsxIdSg);
	               	}
	               	stopCode.run();
	            }
	        }
    	}
    	
    	monitor.done();
    }


	/**
	 * Store the TSF on the right resource
	 */
	private void addResourceProperty(GraphNode resNode, String type, TextSelectionInFile tsf) {
		// The property under this key must be absent or a Set of TextSelectionInFile; any other
		// value fails on the cast.
		Set<TextSelectionInFile> list = (Set<TextSelectionInFile>)resNode.getProperty(type);
		if (list == null) { 
			list = new HashSet<TextSelectionInFile>();
		    resNode.addProperty(type, list);
		}
		list.add(tsf);
	}
	
	/** 
	 * Returns the resource node with the given name from the list kept for the given
	 * resource type in the resources map; the node (and the list) is created and added
	 * when missing.
	 * 
	 * @param resName 
	 * @return resNode 
	 */
	public GraphNode handleResource(String resName, int resType, Map<Integer, List<GraphNode>> resources) {
		List<GraphNode> resNodes = resources.get(resType);
		if (resNodes == null) {
			resNodes = new ArrayList<GraphNode>();
			resources.put(resType, resNodes);
		}
		// The lookup is a linear scan of the list, and the first node created under a name keeps
		// its spelling for all case variants.
		GraphNode resNode = getNodeByName(resNodes, resName);
		if (resNode == null) {
			resNode = new GraphNode(resName);
			// Stored so that later steps can tell what kind of resource the node is.
			resNode.addProperty("resourceType", resType);
			resNodes.add(resNode);
		}
		
		return resNode;
	}

	/** creates a resource for a program (for example, tables), and a resource link 
	 * from program to this new resource 
	 * 
	 * @param pNode
	 * @param resName
	 * @param resType // RT_TABLE, RT_VSAMFILE etc
	 * @param stmtType
	 * @param resources 
	 * @return resNode 
	 */
	public GraphNode handleResource(
			GraphNode pNode, 
			String resName, int resType, int stmtType, 
			Map<Integer, List<GraphNode>> resources, 
			String...bRead) {
		GraphNode resNode = handleResource(resName, resType, resources);
		// A new link is added on every call, even when the node is reused, so a program that
		// references one resource from two statements gets two links.
		ResourceLink rl = new ResourceLink(resNode, stmtType, bRead);
		pNode.addResourceLink(rl);
		
		return resNode;
	}
	
	/**
	 * looks for a given node labeled "name" in a given list
	 * 
	 * @param nodes
	 * @param nodeName
	 * @return
	 */
	private GraphNode getNodeByName(List<GraphNode> nodes, String nodeName) {
		GraphNode found = null;
		// A null nodeName never matches, since equalsIgnoreCase returns false for null.
		for (GraphNode node: nodes) {
			if (node.getName().equalsIgnoreCase(nodeName)) {
				found = node;
				break;
			}
		}
		
		return found;
	}
	
	/**
     * Try to get a GraphNode associated with the given Eliso id of the program,
     * if the GraphNode does not exist it creates it and return it.
     * 
     * @param dbID Eliso ID of a program
     * @param nodes a map of all nodes created, to store created node for a program string
     *              we give
     * @param programs a map that assosiates program id to its name
     * @param prgPath path set on the node when it has none yet
	 * @return GraphNode
	 */
	private GraphNode getNode(String dbID, Map<String, GraphNode> nodes, Map<Integer, String> programs, String prgPath) {
		GraphNode node = nodes.get(dbID);		
    	// A program node is created once per ID; its name is null when programs has no entry for
    	// that ID.
    	if (node == null) {
			Integer dbIntID = Integer.valueOf(dbID);
			String prgName = programs.get(dbIntID);
			node = new GraphNode(prgName, dbIntID);
			nodes.put(dbID, node);
		}
    	// The first non-null path sticks; later calls never overwrite it.
    	if (node.getPath() == null) {
    		node.setPath(prgPath);
    	}
    	return node;
	}
	
	/**
	 * Create the Graph, represented by the passed {@link GraphNode} and its children,
	 * at the specified level; nodes that have already been visited are not expanded again.
	 * 
	 * @param startNode node to be drawn, including its children
	 * @param startLevel Tom Sawyer level at which the main node starts
	 * @param tsLevels a map where we keep for each level - list of tsnodes located 
	 * on this level
	 * @param tsNodes a map to keep already drawn nodes so we not draw them again
	 * @param graph the TSEGraph to place the nodes on
	 */
	public void createTreeGraph(
			TSEGraphManager gmanager,
			TSEGraph graph,
			GraphNode startNode, 
			int startLevel, 
			Map<LevelObject, List<TSENode>> tsLevels,
			Map<Integer, TSENode> tsNodes) {
		//get node builder
		TSNodeBuilder nodeBuilder = gmanager.getNodeBuilder();
        //get style passed from callgraph    	
        String style = (String)nodeBuilder.getAttributeValue("uiStyle");
        
        // Levels are written into this map, so a null map is rejected rather than replaced.
        if (tsLevels == null) {
        	throw new IllegalArgumentException("tsLevels can't be null");
        }
        
        // The map shared through the graph manager is used when present; otherwise this builder
        // works on a fresh map of its own.
        outForGISV = (Map<String,Set<TSENode>>)gmanager.getAttributeValue("outForGISV");   
        if (outForGISV == null) {
        	outForGISV = new HashMap<String, Set<TSENode>>();
        }
        
        nodeTypesSetForLegend = (Set<IGraphNodeLegendInfo>)gmanager.getAttributeValue("node types set for legend");
        if (nodeTypesSetForLegend == null) {
        	nodeTypesSetForLegend = new HashSet<IGraphNodeLegendInfo>();
        }        	
        
        // With no map passed in, nodes drawn by earlier calls are not found and would be drawn
        // again.
        if (tsNodes == null) {
        	tsNodes = new HashMap<Integer, TSENode>();
        }
        
        Queue<GraphNode> toExpand = new LinkedList<GraphNode>();
        
        /* 
         * Initialize Batik extensions (once and for all)
         */
		if (!TSESVGImage.isBatikInitialized()) {
			TSESVGImage.initBatik();
			TSESVGImage.setLoaderClass(LoadSVGImages.class);
		}	
		
		//Add the start node to the graph, if it has not been added yet; otherwise get the
		//already drawn node  
		TSENode parent = tsNodes.get(startNode.getId());
		if (parent == null) {
			parent = nodeBuilder.addNode(graph);
			String typeid = (String)startNode.getProperty("PROGRAM_TYPE_ID");
			parent.setAttribute("program_type", com.ez.mainframe.data.utils.Utils.getPrgType(typeid));
			parent.setAttribute("PROGRAM_ID", startNode.getProperty("PROGRAM_ID"));
			parent.setAttribute("RESOURCE_TYPE", typeid);
			parent.setAttribute("uiStyle", style);
			// SCL procedures show their plain name; every other type shows the name with its
			// ancestor.
			parent.setName(MappingConstants.SCL_Procedure_Type_STRING.equals(typeid) ? startNode.getName() : startNode.getNameWithAncestor());
			parent.setAttribute("is cobol node", Boolean.TRUE);
					
			TextSelectionInFile tsf = (TextSelectionInFile)startNode.getProperty("File property");
			if (tsf != null) {
				Utils.setFileAttribute(parent, tsf);
			}
		}

		//set attributes on UML file icon: "if this node is collapsed for expand" and "if this
		//node is an input of the callgraph"
		parent.setAttribute("node is not expanded in callgraph", startNode.getProperty("node is not expanded in callgraph"));
		parent.setAttribute("node is input for callgraph", startNode.getProperty("node is input for callgraph"));

		setTSAtributesByType(gmanager, parent, startNode);
		makeProgramInputType(parent, startNode);
		
		//register the start node on its level, if it has no level yet
		Integer level = (Integer)parent.getAttributeValue("level");
		// The level is assigned only once, so a node reached again from another start keeps the
		// level it first got.
		if (level == null) {
			List<TSENode> currentLevel = tsLevels.get(new LevelObject(Integer.valueOf(startLevel), false));
			if (currentLevel == null) {
				currentLevel = new ArrayList<TSENode>();
				tsLevels.put(new LevelObject(Integer.valueOf(startLevel), false), currentLevel);
			}
			currentLevel.add(parent);
			parent.setAttribute("level", new Integer(startLevel));
		}
		tsNodes.put(startNode.getId(), parent);
		// Reset even for a node drawn in an earlier call, so that asking again for an already
		// drawn start node expands it once more.
		parent.setAttribute("visited", false);
		toExpand.add(startNode);

		//create nodes for children/parents
		while (!toExpand.isEmpty()) {
			GraphNode cNode = toExpand.poll();
			
			parent = tsNodes.get(cNode.getId());
			Integer plevel = (Integer)parent.getAttributeValue("level");
			Object v = parent.getAttributeValue("visited");
			// A node with no "visited" attribute counts as not visited.
			boolean visited = v == null ? false : (Boolean)v;
			if (!visited) {
				// Marked before its neighbours are processed, so a cycle that leads back to this
				// node finds it visited and does not expand it a second time.
				parent.setAttribute("visited", true);
				processChildrenOrParents(parent, gmanager, graph, cNode, plevel, tsLevels, tsNodes, toExpand, false);
				processChildrenOrParents(parent, gmanager, graph, cNode, plevel, tsLevels, tsNodes, toExpand, true);
				// Resources are placed one level below the program that uses them.
				drawResources(cNode, parent, plevel + 1, tsLevels, tsNodes, gmanager, graph);
			}
			// Cancellation check once per dequeued node, whether or not the node was expanded.
			stopCode.run();
		}
        
	}

	

}
