/*
 * Turns a map from (database id, name) pairs to table lists into a name-keyed table map and a set
 * of database names at construction. The getters read only these derived views, and a null input
 * leaves both views null.
 */
package com.ez.cobol.callgraph.nodes;

import com.ez.internal.utils.Pair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 
 *         Class for holding information that needs to be displayed on call graph for DB2 type nodes
 */
public class DB2Node {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
    //database (id, name) pairs mapped to their tables
    private Map<Pair<Integer, String>, List<String>> dbTables;

    /**
     * Keyed by database name only, so two pairs with the same name but different ids collapse into
     * one entry: with (1,SALES) and (2,SALES), whichever the key set yields last supplies the
     * SALES tables.
     */
    private Map<String, List<String>> tables;

    private Set<String> databases;

    public DB2Node(Map<Pair<Integer, String>, List<String>> dbTables) {
	this.dbTables = dbTables;
	if (dbTables != null) {
	    Set<Pair<Integer, String>> dbPairs = dbTables.keySet();
	    if (dbPairs != null) {
		databases = new HashSet<>();
		tables = new HashMap<>();
		for (Pair<Integer, String> pair : dbPairs) {
		    databases.add(pair.getSecond());
		    tables.put(pair.getSecond(), dbTables.get(pair));
		}
	    }
	}
    }

    public Map<String, List<String>> getDbTables() { return tables; }

    public List<String> getDbTablesForDb(String db) {
	if (tables != null) {
	    return tables.get(db);
	}
	return null;
    }

    public Set<String> getDatabases() { return databases; }
}
