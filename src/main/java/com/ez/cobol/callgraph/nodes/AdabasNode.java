package com.ez.cobol.callgraph.nodes;

import java.util.HashSet;
import java.util.Set;

/**
 * Custom node that contains Adabas information to be displayed on CallGraph. 
 *
 */

public class AdabasNode {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	//set with databases names
	private Set<String> databases = new HashSet<>();
	
	/**
	 * The set is unordered, and a duplicate name is kept only once.
	 */
	public void addDatabase(String database) {
		databases.add(database);
	}

	/**
	 * Returns the live set, so changes made by callers alter this node.
	 */
	public Set<String> getDatabases() {
		return databases;
	}

}
