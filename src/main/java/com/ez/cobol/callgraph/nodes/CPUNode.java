/*
 * Carries CPU details for one call-graph node: five string values and a status map, all fixed at
 * construction and exposed through getters. The label constants sit alongside them, but this class
 * never reads them itself.
 */
package com.ez.cobol.callgraph.nodes;

import java.util.Map;

/**
 * 
 * 
 *         Custom node that contains CPU information to be displayed on CallGraph.
 */

public class CPUNode {

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

  /**
   * Public label prefixes ending in a space, for callers that build label-value text; CPU_NUMBER
   * has no matching field here.
   */
  public static final String CPU_ID_KEY = "CPU ID: ";
  public static final String CPU_MODEL_KEY = "CPU Model: ";
  public static final String CPU_COUNT_KEY = "Total # of CPUs: ";
  public static final String ACTIVE_ENGINE_COUNT_KEY = "# of engines active: ";
  public static final String CPC_NAME_KEY = "CPC name: ";
  public static final String CPU_NUMBER = "CPU Number: ";

  private String cpuId;
  private String cpuModel;
  /**
   * Counts are kept as strings, so no numeric parsing or validation happens here and null is
   * stored as is.
   */
  private String cpuCount;
  private String cpuActiveEng;
  private String cpcName;
  
  /**
   * The map reference is stored and returned directly, so changes the caller makes after
   * construction show through getStatusMap.
   */
  private Map<String,String> statusMap;

  public CPUNode( String cpuId,
                  String cpuModel,
                  String cpuCount,
                  String cpuActiveEng,
                  String cpcName,
                  Map<String,String> statusMap) {
    this.cpuId = cpuId;
    this.cpuModel = cpuModel;
    this.cpuCount = cpuCount;
    this.cpuActiveEng = cpuActiveEng;
    this.cpcName = cpcName;
    this.statusMap = statusMap;
    
  }
  

  public String getCPUID() { return cpuId; }
  public String getCPUModel() { return cpuModel; }
  public String getCPUCount() { return cpuCount; }
  public String getActiveEngineCount() { return cpuActiveEng; }
  public String getCPCName() { return cpcName; }
  public Map<String,String> getStatusMap() { return statusMap; }

}
