/*
 * Collects, for one program graph node, the names it connects to, grouped by project name:
 * programs, transactions, message queues with their managers, and program details added later. The
 * constructor registers the instance on that node under the "R2dsConnection" property, so other
 * code can reach it from the node. Each add method creates the per-project set on first use.
 */
package com.ez.cobol.callgraph;

import com.ez.internal.utils.Pair;
import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class R2dsConnections {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Software\n5737-B16\n\u00a9 Copyright Acme Software 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Software\n\n";
					
	private GraphNode prgGraphNode;
	private String prgId;
	private EZSourceProjectIDSg prjIdSg;
	/**
	 * Keyed by project name; a name added twice to the same project is stored once, because the
	 * values are HashSets.
	 */
	private Map<String, Set<String>> prgNames = new HashMap<String, Set<String>>();
	private Map<String, Set<String>> transactionNames = new HashMap<String, Set<String>>();
	private Map<String, Set<Pair<String, String>>> mqNames = new HashMap<String, Set<Pair<String, String>>>();
	private Map<String, Set<String>> queueNames = new HashMap<String, Set<String>>();
	/**
	 * Stays null until completeProgramInfo is first called, so getPrograms returns null rather
	 * than an empty map when no details were recorded.
	 */
	private Map<String, Map<String, Pair<String, String>>> programs = null;

	public R2dsConnections(GraphNode prgGraphNode, String prgId, EZSourceProjectIDSg prjIdSg) {
		this.prgGraphNode = prgGraphNode;
		this.prgGraphNode.addProperty("R2dsConnection", this);
		this.prgId = prgId;
		this.prjIdSg = prjIdSg;
	}

	public String getPrgId() {
		return prgId;
	}
	
	public EZSourceProjectIDSg getPrjIdSg() {
		return prjIdSg;
	}

	public GraphNode getPrgGraphNode() {
		return prgGraphNode;
	}
	
	public void addProgram(String prjName, String prgName) {
		Set<String> programsByPrj = prgNames.get(prjName);
		if (programsByPrj == null) {
			programsByPrj = new HashSet<String>();
			prgNames.put(prjName, programsByPrj);
		}
		programsByPrj.add(prgName);
	}
	
	public Map<String, Set<String>> getPrgNames() {
		return prgNames;
	}

	public void completeProgramInfo(String prjName, String prgid, String prgName, String prgTypeId) {
		if (programs == null) {
			programs = new HashMap<String, Map<String, Pair<String, String>>>();
		}
		Map<String, Pair<String, String>> programsByPrj = programs.get(prjName);
		if (programsByPrj == null) {
			programsByPrj = new HashMap<String, Pair<String,String>>();
			programs.put(prjName, programsByPrj);
		}
		// Entries are keyed by program id within the project, so a second call with the same id
		// replaces the earlier (name, type id) pair.
		programsByPrj.put(prgid, new Pair<String, String>(prgName, prgTypeId));
	}
	
	public Map<String, Map<String, Pair<String, String>>> getPrograms() {
		return programs;
	}
	
	public void addTransaction(String prjName, String trName) {
		Set<String> trsByPrj = transactionNames.get(prjName);
		if (trsByPrj == null) {
			trsByPrj = new HashSet<String>();
			transactionNames.put(prjName, trsByPrj);
		}
		trsByPrj.add(trName);		
	}
	
	public Map<String, Set<String>> getTransactionNames() {
		return transactionNames;
	}
	
	public void addMq(String prjName, String mq, String mqManager) {
		Set<Pair<String, String>> mqsByPrj = mqNames.get(prjName);
		if (mqsByPrj == null) {
			mqsByPrj = new HashSet<Pair<String,String>>();
			mqNames.put(prjName, mqsByPrj);
		}
		// The queue is also recorded by bare name below. With managers M1 and M2 for queue Q1 in
		// project P, mqNames gets a pair for each manager while queueNames holds only Q1 for P.
		mqsByPrj.add(new Pair<String, String>(mq, mqManager));
		
		Set<String> queueByPrj = queueNames.get(prjName);
		if (queueByPrj == null) {
			queueByPrj = new HashSet<String>();
			queueNames.put(prjName, queueByPrj);
		}
		queueByPrj.add(mq);
	}
	
	/**
	 * Returns the internal map itself, so any change a caller makes alters this object's state.
	 */
	public Map<String, Set<Pair<String, String>>> getMqNames() {
		return mqNames;
	}
	
	public Map<String, Set<String>> getQueueNames() {
		return queueNames;
	}
}
