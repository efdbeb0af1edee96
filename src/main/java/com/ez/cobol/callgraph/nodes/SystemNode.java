/*
 * Links a system name to a CPU id, both given once to the constructor and read back unchanged
 * through getters; the CPU id is a plain string.
 */
package com.ez.cobol.callgraph.nodes;

/**
 * 
 * 
 *         Custom node that contains system information to be displayed on CallGraph.
 */

public class SystemNode {
  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

  private String systemName;
  private String cpuId;

  public SystemNode(String systemName, String cpuId) {
    this.systemName = systemName;
    this.cpuId = cpuId;
  }

  public String getCpuId() { return cpuId; }
  public String getSystemName() { return systemName; }
}
