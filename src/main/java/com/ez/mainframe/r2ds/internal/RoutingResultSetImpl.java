/*
 * Collects routing query results keyed by param_id. Program, transaction and MQ results each go
 * into their own list per id, and every location passed to a register method is added to one
 * shared set of regions. The register methods fill the maps while result rows are read, and the
 * IRoutingResultSet getters then read them back.
 */
package com.ez.mainframe.r2ds.internal;

import com.ez.mainframe.r2ds.routing.IRoutingResultSet;
import com.ez.mainframe.r2ds.routing.MQResult;
import com.ez.mainframe.r2ds.routing.ProgramResult;
import com.ez.mainframe.r2ds.routing.TransactionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoutingResultSetImpl implements IRoutingResultSet {
	public static final String COPYRIGHT =
		    "\n\nLicensed Materials - Property of IBM\n" +
		    "5737-B16\n" +
		    "\u00a9 Copyright IBM Corp. 2003, 2016.\n" +
		    "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		    "restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Deduplicated union of all locations registered, across all three kinds of result.
	 */
	private Set<String> regions = new HashSet<>();
	private Map<Integer, List<ProgramResult>> programs = new HashMap<>();
	private Map<Integer, List<TransactionResult>> transactions = new HashMap<>();
	private Map<Integer, List<MQResult>> mqs = new HashMap<>();

	@Override
	public Set<String> getRegions() {
		return regions;
	}
	
	/**
	 * Returns null, not an empty list, for a paramId that had no program registered; the same
	 * holds for the other two getters.
	 */
	@Override
	public List<ProgramResult> getProgramResults(int paramId) {
		return programs.get(paramId);
	}
	
	@Override
	public List<TransactionResult> getTransactionResults(int paramId) {
		return transactions.get(paramId);
	}
	
	@Override
	public List<MQResult> getMQResults(int paramId) {
		return mqs.get(paramId);
	}
	
	/**
	 * Creates the list for a paramId on first use; repeated identical calls add duplicate entries
	 * to the list but only one region.
	 */
	public void registerProgram(int paramId, String module, String locationId) {
		List<ProgramResult> prList = programs.get(paramId);
		if(prList == null) {
			prList = new ArrayList<>();
			programs.put(paramId, prList);
		}
		final ProgramResult pr = new ProgramResult(paramId, module, locationId);
		prList.add(pr);
		regions.add(locationId);
	}
	
	public void registerTransaction(int paramId, String tran, String location) {
		List<TransactionResult> trList = transactions.get(paramId);
		if(trList == null) {
			trList = new ArrayList<>();
			transactions.put(paramId, trList);
		}
		final TransactionResult tr = new TransactionResult(paramId, tran, location);
		trList.add(tr);
		regions.add(location);
	}
	
	public void registerMQ(int paramId, String mq, String mqManager, String location) {
		List<MQResult> mqList = mqs.get(paramId);
		if(mqList == null) {
			mqList = new ArrayList<>();
			mqs.put(paramId, mqList);
		}
		final MQResult mqResult = new MQResult(paramId, mq, mqManager, location);
		mqList.add(mqResult);
		regions.add(location);
	}
	
}
