/*
 * Describes one IMS database for the call graph. Name and access type are required at
 * construction, while version, RM name, PS name, password, fp index and remarks are filled in
 * later through setters and read back through matching getters.
 */
package com.ez.cobol.callgraph.nodes;

/**
 * 
 * 
 *         Custom node that contains IMSDBDAO information to be displayed on CallGraph.
 */

public class IMSDBNode {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

  private String name;
  private String accessType;
  private String version;
  private String rmName;
  private String psName;
  private String passwd;
  private String fpIndex;
  private String remarks;

  /**
   * The optional fields stay null until their setter runs, so their getters may return null.
   */
  public IMSDBNode(String name, String accessType) {
    super();
    this.name = name;
    this.accessType = accessType;
  }

  public void setVersion(String version) { this.version = version; }
  public void setRmName(String rmName) { this.rmName = rmName; }
  public void setPSName(String psName) { this.psName = psName; }
  public void setPass(String passwd) { this.passwd = passwd; }
  public void setFPIndex(String fastPathSecondaryIndex) { this.fpIndex = fastPathSecondaryIndex; }
  public void setRemarks(String remarks) { this.remarks = remarks; }

  public String getName(){ return name; }
  /**
   * Returns the access type given to the constructor.
   */
  public String getType(){ return accessType; }
  public String getVersion(){ return version; }
  public String getRmName(){ return rmName; }
  public String getPSName(){ return psName; }
  public String getPasswd(){ return passwd; }
  public String getFPIndex(){ return fpIndex; }
  public String getRemarks(){ return remarks; }
}
