/*
 * Reads an optional properties file from disk to supply routing service settings,
 * region-to-project mappings, query parameters and canned routing results, and hands out one
 * lazily created routing service wrapped so those canned results are merged into each query
 * answer. Every config getter calls loadDiskConfig first, so edits to the file are seen on the
 * next call. resolveProjectRegions starts from the configured region mapping and adds, for each
 * non-Eclipse project, the requested regions that an SQL query finds under a shared project lock.
 * releaseRoutingService must run before a service with a different environment can be created.
 */
package com.ez.mainframe.r2ds;

import com.ez.analysis.base.projects.service.IProjectsService;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.IMFRunnable;
import com.ez.mainframe.r2ds.internal.RoutingResultSetImpl;
import com.ez.mainframe.r2ds.routing.IRoutingResultSet;
import com.ez.mainframe.r2ds.routing.IRoutingService;
import com.ez.mainframe.r2ds.routing.MQResult;
import com.ez.mainframe.r2ds.routing.ProgramResult;
import com.ez.mainframe.r2ds.routing.RoutingProvider;
import com.ez.mainframe.r2ds.routing.TransactionResult;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoutingUtils {

 public final static String COPYRIGHT =
  "\n\nLicensed Materials - Property of Acme\n5737-B16\n" +
  "\u00A9 Copyright Acme Corp. 2003, 2021." +
  "\nUS Government Users Restricted Rights - Use, duplication or disclosure\n" +
  "restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";


 private static final Logger L = LoggerFactory.getLogger(RoutingUtils.class);

 /**
  * Cached wrapper shared by all callers; stays until releaseRoutingService clears it.
  */
 private static IRoutingService routingService = null;
 /**
  * Last loaded configuration; a later call that finds no file keeps this earlier content.
  */
 private static Properties r2dsConfig = null;

 /**
  * The env map is used only when no service is cached, so later calls with another env get the
  * existing instance.
  */
 public static IRoutingService getRoutingService(Map<String, String> env) {
  if (routingService == null) {
   routingService = wrapSampleService(RoutingProvider.createRoutingService(env));
  }
  return routingService;
 }

 /**
  * Cleanup goes through the wrapper to the delegate; the next getRoutingService then builds a
  * fresh service.
  */
 public static void releaseRoutingService() {
  if (routingService != null) {
   routingService.cleanup();
   routingService = null;
  }
 }

 /**
  * Returns region name to project names, seeded from the config file. The monitor is resized to
  * the project count and each non-Eclipse project takes one unit. A project whose query fails is
  * logged and skipped, so the result may be partial.
  */
 public static Map<String, Set<String>> resolveProjectRegions(Set<String> regions, IProgressMonitor pmonitor) {
  SubMonitor monitor = SubMonitor.convert(pmonitor, 100);
  final Map<String, Set<String>> mapping = getConfigRegions();
  // Matching is case-insensitive but keys come from the database text, so asking for "cics1" when
  // the database holds "CICS1" adds the key "CICS1".
  final Set<String> ignoreCaseRegions = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
  ignoreCaseRegions.addAll(regions);
  IProjectsService projectsService = (IProjectsService) ServiceUtils.getService(IProjectsService.class);
  IMFConnectionService connectionService = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);

  List<ProjectInfo> projects = projectsService.getProjects();
  if (projects != null) {
   monitor.setWorkRemaining(projects.size());
   for (ProjectInfo p : projects) {
    // Eclipse projects have no mainframe connection to query and consume no monitor work.
    if (p.isEclipse()) {
     continue;
    }
    final IMFProjectHandler ph = connectionService.getProjectHandler(p.getName(), null);
    try {
     ph.executeWithLock(ph, new IMFRunnable() {
      @Override
      public void run(EZSourceConnection conn, IProgressMonitor monitor) {
       queryForProject(conn, p.getName(), ignoreCaseRegions, mapping);
      }
     }, LockType.Shared, monitor.newChild(1));
    } catch (Exception e) {
     L.warn("error while exploring project {}", p.getName(), e);
    }
   }
  } else {
   // With no project list only the configured mapping comes back.
   return mapping;
  }
  return mapping;
 }

 /**
  * Uses the property queryRegion (singular), distinct from queryRegions used per project; a blank
  * value keeps the default.
  */
 public static String getQueryProjectRegion() {
  String query = "select top 1 APPLID from MFCICSInfo where APPLID <> ''";
  loadDiskConfig();
  if (r2dsConfig != null) {
   String q = r2dsConfig.getProperty("queryRegion");
   if (q != null && !q.trim().isEmpty()) {
    query = q;
    L.info("queryRegion: using configured query: {}", q);
   }
  }
  return query;
 }

 /**
  * Only the first column of each row is read as a region name; the HashSet absorbs a project seen
  * twice for one region.
  */
 private static void queryForProject(EZSourceConnection conn, String projectName, Set<String> regions, Map<String, Set<String>> mapping) {
  String query = "select distinct APPLID from MFCICSInfo where APPLID <> ''";

  loadDiskConfig();
  if (r2dsConfig != null) {
   String q = r2dsConfig.getProperty("queryRegions");
   if (q != null && !q.trim().isEmpty()) {
    query = q;
    L.info("queryRegions: using configured query: {}", q);
   }
  }

  // A null result adds nothing for this project.
  String[][] rows = conn.executeSQL(query);
  if (rows == null) {
   return;
  }
  for (String[] cols : rows) {
   String regionName = cols[0];
   if (regions.contains(regionName)) {
    Set<String> prjSet = mapping.get(regionName);
    if (prjSet == null) {
     prjSet = new HashSet<>();
     mapping.put(regionName, prjSet);
    }
    prjSet.add(projectName);
   }
  }
 }

 /**
  * Scans keys project.query.0, project.query.1 and so on, stopping at the first missing or empty
  * one, so a gap ends the scan. Returns null when no config was ever loaded and an empty array
  * when nothing matches.
  */
 public static String[][] getConfigParams(String project, Set<String> pIds) {
  String[][] params = null;
  loadDiskConfig();
  if (r2dsConfig != null) {
   ArrayList<String[]> pList = new ArrayList<>();
   int idx = 0;
   while (true) {
    String key = project + ".query." + idx;
    String val = r2dsConfig.getProperty(key);
    if (val == null || val.isEmpty()) {
     break;
    }
    String[] vals = val.split(",");
    // The first field is tested untrimmed, so " P1,x" does not match "P1", while kept fields are
    // trimmed.
    if (pIds.contains(vals[0])) {
     String[] okVals = new String[vals.length];
     for (int i = 0; i < vals.length; i++) {
      // A field spelled null in any case becomes a Java null, so "P1, NULL ,x" yields {"P1", null,
      // "x"}.
      if (vals[i].trim().equalsIgnoreCase("null")) {
       okVals[i] = null;
      } else {
       okVals[i] = vals[i].trim();
      }
     }
     pList.add(okVals);
    }
    idx++;
   }
   params = pList.toArray(new String[0][]);
  }
  return params;
 }

 /**
  * Null when the key is absent or no config was loaded.
  */
 public static String getConfigMQManager() {
  String defaultMQManager = null;
  loadDiskConfig();
  if (r2dsConfig != null) {
   defaultMQManager = r2dsConfig.getProperty("defaultMQManager");
  }
  return defaultMQManager;
 }

 /**
  * Keys always present once config exists, but values are null for missing properties; empty map
  * with no config.
  */
 public static Map<String, String> getConfigRoutingEnv() {
  Map<String, String> env = new HashMap<>();
  loadDiskConfig();
  if (r2dsConfig != null) {
   env.put("sqlServer", r2dsConfig.getProperty("sqlServer"));
   env.put("sqlPort", r2dsConfig.getProperty("sqlPort"));
   env.put("db", r2dsConfig.getProperty("db"));
   env.put("user", r2dsConfig.getProperty("user"));
   env.put("pass", r2dsConfig.getProperty("pass"));
  }
  return env;
 }


 /**
  * Reads pairs region.N.name and region.N.projects; the scan stops at the first index where either
  * is missing or empty. For region.0.projects="A, B,," the result holds R->{A,B}; a list of only
  * blanks is skipped without ending the scan, and a repeated region name overwrites the earlier
  * entry.
  */
 public static Map<String, Set<String>> getConfigRegions() {
  Map<String, Set<String>> mapping = new HashMap<>();
  loadDiskConfig();
  if (r2dsConfig != null) {
   int idx = 0;
   while (true) {
    Set<String> projects = new HashSet<>();
    String nameKey = "region." + idx + ".name";
    String projectsKey = "region." + idx + ".projects";
    String region = r2dsConfig.getProperty(nameKey);
    String prjs = r2dsConfig.getProperty(projectsKey);
    if (region == null || region.isEmpty() || prjs == null || prjs.isEmpty()) {
     break;
    }
    for (String p : prjs.split(",")) {
     if (!p.trim().isEmpty()) {
      projects.add(p.trim());
     }
    }
    if (!projects.isEmpty()) {
     mapping.put(region, projects);
    }
    idx++;
   }
  }
  return mapping;
 }

 /**
  * Get configured program routing results for the PRGIDs in the given set
  */
 public static List<ProgramResult> getConfigResultPrograms(Set<String> prgids) {
  List<ProgramResult> result = new ArrayList<>();
  loadDiskConfig();
  if (r2dsConfig != null) {
   int idx = 0;
   while (true) {
    String key = "programResult." + idx;
    String val = r2dsConfig.getProperty(key);
    if (val == null || val.isEmpty()) {
     break;
    }
    String[] vals = val.split(",");
    // A value needs exactly four comma fields with a PRGID first and an integer second, for
    // example "PRG1,2,X,Y"; a wrong count is logged and the scan goes on.
    if (vals.length == 4) {
     if (prgids.contains(vals[0].trim())) {
      try {
       ProgramResult pr = new ProgramResult(Integer.parseInt(vals[1].trim()), vals[2].trim(), vals[3].trim());
       result.add(pr);
      } catch (NumberFormatException e) {
       L.warn("ignored line (paramId not integer) {}={}", key, val);
      }
     }
    } else {
     L.warn("ignored line (incorrect number of elements) {}={}", key, val);
    }
    idx++;
   }
  }
  return result;
 }

 /**
  * Get configured transaction routing results for the PRGIDs in the given set
  */
 public static List<TransactionResult> getConfigResultTransactions(Set<String> prgids) {
  List<TransactionResult> result = new ArrayList<>();
  loadDiskConfig();
  if (r2dsConfig != null) {
   int idx = 0;
   while (true) {
    String key = "transactionResult." + idx;
    String val = r2dsConfig.getProperty(key);
    if (val == null || val.isEmpty()) {
     break;
    }
    String[] vals = val.split(",");
    // Same four-field layout and error handling as program results, under keys
    // transactionResult.N.
    if (vals.length == 4) {
     if (prgids.contains(vals[0].trim())) {
      try {
       TransactionResult tr = new TransactionResult(Integer.parseInt(vals[1].trim()), vals[2].trim(), vals[3].trim());
       result.add(tr);
      } catch (NumberFormatException e) {
       L.warn("ignored line (paramId not integer) {}={}", key, val);
      }
     }
    } else {
     L.warn("ignored line (incorrect number of elements) {}={}", key, val);
    }
    idx++;
   }
  }
  return result;
 }

 /**
  * Get configured MQ routing results for the PRGIDs in the given set
  */
 public static List<MQResult> getConfigResultMQs(Set<String> prgids) {
  List<MQResult> result = new ArrayList<>();
  loadDiskConfig();
  if (r2dsConfig != null) {
   int idx = 0;
   while (true) {
    String key = "mqResult." + idx;
    String val = r2dsConfig.getProperty(key);
    if (val == null || val.isEmpty()) {
     break;
    }
    String[] vals = val.split(",");
    // MQ entries carry one more field, so exactly five are required.
    if (vals.length == 5) {
     if (prgids.contains(vals[0].trim())) {
      try {
       MQResult mq = new MQResult(Integer.parseInt(vals[1].trim()), vals[2].trim(), vals[3].trim(), vals[4].trim());
       result.add(mq);
      } catch (NumberFormatException e) {
       L.warn("ignored line (paramId not integer) {}={}", key, val);
      }
     }
    } else {
     L.warn("ignored line (incorrect number of elements) {}={}", key, val);
    }
    idx++;
   }
  }
  return result;
 }

 /**
  * The path comes from the system property r2dsConfig, defaulting to r2dsConfig.properties
  * relative to the working directory, and the file is reread on every call.
  */
 private static void loadDiskConfig() {
  String configFileName = System.getProperty("r2dsConfig", "r2dsConfig.properties");
  File configFile = new File(configFileName);
  if (configFile.exists()) {
   // Replaced before loading, so a read error leaves a new, possibly partly filled set of
   // properties rather than the old one.
   r2dsConfig = new Properties();
   try (FileReader reader = new FileReader(configFile)) {
    r2dsConfig.load(reader);
   } catch (IOException e) {
    // move on as if no config
    L.warn("r2ds system property read exception for file: {}", configFile.getAbsolutePath());
   }
  } else {
   L.warn("r2ds system property does not point to an existing file: {}", configFile.getAbsolutePath());
  }
 }

 /**
  * Every service returned by getRoutingService passes through here, so config results are always
  * merged.
  */
 private static IRoutingService wrapSampleService(IRoutingService orig) {
  return new SampleRoutingService(orig);
 }

 // Adds the routing results configured on disk to those returned by the wrapped service
 private static class SampleRoutingService implements IRoutingService {

  private IRoutingService delegate;

  public SampleRoutingService(IRoutingService delegate) {
   this.delegate = delegate;
  }

  /**
   * The PRGIDs are the first column of each params row and select which configured results are
   * added.
   */
  @Override
  public IRoutingResultSet query(String[][] params, int pos) throws SQLException {
   Set<String> prgids = new HashSet<String>();
   for (String[] cols : params) {
    prgids.add(cols[0]);
   }
   // The cast is needed because registering extra results is only available on
   // RoutingResultSetImpl.
   RoutingResultSetImpl rs = (RoutingResultSetImpl) delegate.query(params, pos);
   // A null answer from the delegate is returned as is, without reading config results.
   if (rs != null) {
    List<ProgramResult> configResultPrograms = getConfigResultPrograms(prgids);
    for (ProgramResult pr : configResultPrograms) {
     rs.registerProgram(pr.paramId, pr.program, pr.region);
    }
    List<TransactionResult> configResultTransactions = getConfigResultTransactions(prgids);
    for (TransactionResult tr : configResultTransactions) {
     rs.registerTransaction(tr.paramId, tr.transaction, tr.region);
    }
    List<MQResult> configResultMQ = getConfigResultMQs(prgids);
    for (MQResult mq : configResultMQ) {
     rs.registerMQ(mq.paramId, mq.mq, mq.mqManager, mq.region);
    }
   }
   return rs;
  }

  /**
   * Releases the delegate and drops the reference so it is not reused.
   */
  @Override
  public void cleanup() {
   delegate.cleanup();
   delegate = null;
  }

 }

}
