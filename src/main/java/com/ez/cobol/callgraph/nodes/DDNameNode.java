/*
 * Stores one DD name of a job with an optional dummy flag, disposition, status, override flag and
 * whether its data set lies in the job; the one-argument constructor leaves everything except the
 * name unset.
 */
package com.ez.cobol.callgraph.nodes;

import com.ez.cobol.callgraph.internal.Messages;

/**
 * 
 * 
 * Custom node that contains dd name information for a job
 */
public class DDNameNode {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

    String name;

    Boolean isDummy;

    String disposition;

    String status;

    Boolean isOverriden;

    /**
     * Stays false when only the name is given.
     */
    boolean dsInJob = false;

    public DDNameNode(String name) { this.name = name; }

    public DDNameNode(String name, Boolean isDummy, String disposition, String status, boolean isOverriden, boolean dsInJob) {
	this.name = name;
	this.isDummy = isDummy;
	this.disposition = disposition;
	this.status = status;
	this.isOverriden = isOverriden;
	this.dsInJob = dsInJob;
    }

    /**
     * The section label comes from the message bundle under key dd.section.label and does not
     * depend on this instance's fields.
     */
    public String getDDSrcLbl() { return Messages.getString(DDNameNode.class, "dd.section.label"); }

    public String getDDName() { return name; }

    public String getDisposition() { return disposition; }

    public boolean getIsDummy() { return isDummy; }

    public String getStatus() { return status; }

    public Boolean getIsOverriden() { return isOverriden; }

    public boolean isDsInJob() { return dsInJob; }
}
