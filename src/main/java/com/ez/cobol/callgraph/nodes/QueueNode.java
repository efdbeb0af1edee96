/*
 * Holds a queue name with its system and subsystem names and a dead-letter value, all strings set
 * once in the constructor and exposed through read-only getters.
 */
package com.ez.cobol.callgraph.nodes;

/**
 * 
 * 
 *         Custom node that contains queue information to be displayed on CallGraph.
 */

public class QueueNode {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	private String name;
    private String systemName;
    private String subSystemName;
    /**
     * Kept as text, so whatever the caller supplies, including null, is returned unchanged.
     */
    private String deadLetter;

    public QueueNode(String name, String systemName, String subSystemName, String deadLetter) {
	this.name = name;
	this.systemName = systemName;
	this.subSystemName = subSystemName;
	this.deadLetter = deadLetter;
    }

    public String getName() { return name; }
    public String getSystemName() { return systemName; }
    public String getSubSystemName() { return subSystemName; }
    public String getDeadLetter() { return deadLetter; }
}
