/*
 * Holds a CICS name plus two string lists, all passed in at construction; the getters return the
 * same list objects, so callers share them and see each other's changes.
 */
package com.ez.cobol.callgraph.nodes;

import java.util.List;

/**
 * 
 * 
 *         Custom node that contains cics source information
 */
public class CICSNode {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

    private String cicsName;
    /**
     * Its contents are not interpreted here: the constructor stores the reference and getList
     * returns it.
     */
    private List<String> list;
    private List<String> files;

    public CICSNode(String cicsName, List<String> list, List<String> files) {
	this.cicsName = cicsName;
	this.list = list;
	this.files = files;
    }

    public String getCicsName() { return cicsName; }

    public List<String> getList() { return list; }

    public List<String> getFiles() { return files; }
}
