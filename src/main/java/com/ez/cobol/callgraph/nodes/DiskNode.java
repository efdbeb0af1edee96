/*
 * Pairs a disk type name with an int count, both set once in the constructor and only read
 * afterwards; the count gets no range check.
 */
package com.ez.cobol.callgraph.nodes;

/**
 * 
 * 
 *         Custom node that contains disk information to be displayed on CallGraph.
 */

public class DiskNode {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

  private String diskTypeName;
  private int count;

  public DiskNode(String diskTypeName, int count) {
    this.diskTypeName = diskTypeName;
    this.count = count;
  }

  public String getDiskTypeName() { return diskTypeName; }
  public int getCount() { return count; }
}
