/*
 * Describes a mainframe source by type and path, plus an ordered list of label/value entries that
 * callers append one at a time with addEntry and read back together with getEntries.
 */
package com.ez.cobol.callgraph.nodes;

import com.ez.internal.utils.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 *         Custom node that contains mainframe source information to be displayed on CallGraph.
 */

public class MainframeSourceNode {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

    private String path;
    private String type;

    /**
     * Created empty in the constructor, so it is never null; duplicate labels are kept as separate
     * entries in insertion order.
     */
    private List<Pair<String, String>> entries;

    public MainframeSourceNode(String type, String path) {
	super();
	entries = new ArrayList<>();
	this.type = type;
	this.path = path;
    }

    public void addEntry(String lbl, String value) { entries.add(new Pair<>(lbl, value)); }

    public String getPath() { return path; }

    public String getType() { return type; }

    public List<Pair<String, String>> getEntries() { return entries; }

    /**
     * @param path
     *            the path to set
     */
    public void setPath(String path) { this.path = path; }

    /**
     * Prints the entry list under the name additionalEntries.
     */
    @Override
    public String toString() { return "MainframeSourceNode [path=" + path + ", type=" + type + ", additionalEntries=" + entries + "]"; }
}
