/*
 * Defines attribute and system property key names for call graphs, plus two helpers that tag and
 * test a TSEGraphManager. markAsR2DSCallgraph sets R2DS_ANALYSIS to Boolean.TRUE only for forward
 * graphs, and only while a system property named by R2DS_VAR_SYS_NAME is defined, whatever its
 * value. isR2DSCallgraph reads that attribute back and reports false when it was never set.
 * Nothing in this class removes the attribute, so a marked manager stays marked.
 */
package com.ez.cobol.callgraph.utils;

import com.tomsawyer.graphicaldrawing.TSEGraphManager;

public class R2DSUtils {
	
	public static final String COPYRIGHT = 
		"\n\nLicensed Materials - Property of Example Vendor\n" 
			+ "5737-B16\n" 
			+ "© Copyright Example Vendor 2003, 2016.\n" 
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" 
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	
	public final static String R2DS_ANALYSIS = "R2DS_ANALYSIS";
	public final static String R2DS_STATEMENT_TYPE_ATTRIBUTTE = "R2DS_STMT_TYPE";
	public final static String R2DS_VAR_SYS_NAME = "R2ds";
	public final static String R2DS_CONNECTION = "R2dsConnection";
	public final static String R2DS_SEARCH_MARK = "R2dsGraphNodeMarker";
	public static final String R2DS_INVENTORY_MAP_ATTRIBUTE = "r2dsoutForGISV";
	public final static String IS_TS_NODE_PROJECT = "is ts node for project";
	public static final String PROJECT_NAME_KEY = "project name key";
	public static final String NODES_TO_FOLD_LIST = "nodes to fold under a project ts node";
	public static final String PROJECTS_TS_MAP_KEY = "Projects_TS_map";

	public static void markAsR2DSCallgraph(TSEGraphManager tseGraphManager, boolean isForward){
		if (isForward && System.getProperty(R2DS_VAR_SYS_NAME) != null){
			tseGraphManager.setAttribute(R2DS_ANALYSIS, Boolean.TRUE);
		}
	}
	
	public static boolean isR2DSCallgraph(TSEGraphManager tseGraphManager){
		boolean isR2dsCallgraph = false;
		// Checked before reading, so an unmarked manager yields false.
		if (tseGraphManager.hasAttribute(R2DS_ANALYSIS)){
			if ((Boolean)tseGraphManager.getAttributeValue(R2DS_ANALYSIS)){
				isR2dsCallgraph = true;
			}
		}
		return isR2dsCallgraph;
	}
	
}
