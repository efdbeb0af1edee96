/*
 * Wraps a single DBI access name supplied at construction and exposes it through getDBIAccessName
 * and toString.
 */
package com.ez.cobol.callgraph.nodes;

/**
 * 
 * 
 *         Custom node that contains information on statement data for DBD.
 */
public class StatementDataNode {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

    private String dbiAccessName;

    /**
     * The parameter called name fills dbiAccessName; toString labels its output DBIAccessNode.
     */
    public StatementDataNode(String name) {
	this.dbiAccessName = name;
    }

    public String getDBIAccessName() { return dbiAccessName; }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() { return "DBIAccessNode [dbiAccessName=" + dbiAccessName + "]"; }

}
