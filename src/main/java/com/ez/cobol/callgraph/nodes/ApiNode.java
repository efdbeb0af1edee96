/*
 * Holds only an API name given at construction; the field is package-private and has no getter, so
 * only code in this package reads it.
 */
package com.ez.cobol.callgraph.nodes;

/**
 * 
 * 
 *         Custom node that contains API information
 */
public class ApiNode {

    public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2017.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.";

    String name;

    public ApiNode(String name) {
	this.name = name;
    }
}
