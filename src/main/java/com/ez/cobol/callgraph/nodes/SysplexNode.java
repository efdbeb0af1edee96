/*
 * Records a sysplex name, the set of system names in it and a CPC name, all set through the
 * constructor; the getters return the same references, so the system name set is shared with the
 * caller.
 */
package com.ez.cobol.callgraph.nodes;

import java.util.Set;

/**
 * 
 * 
 *         Custom node that contains sysplex information to be displayed on CallGraph.
 */



public class SysplexNode {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

  private String sysplexName;
  private Set<String> systemNames;
  private String cpcName;

  public String getSysplexName() { return sysplexName; }
  public Set<String> getSystemNames() { return systemNames; }
  public String getCpcName() { return cpcName; }

  public SysplexNode(String sysplexName, Set<String> systemNames, String cpcName) {
    this.sysplexName = sysplexName;
    this.systemNames = systemNames;
    this.cpcName = cpcName;
  }
}
