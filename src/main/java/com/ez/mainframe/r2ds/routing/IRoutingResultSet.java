package com.ez.mainframe.r2ds.routing;

import java.util.List;
import java.util.Set;

/**
 * Results are grouped per region; the per-kind lists below are looked up by an int region id.
 */
public interface IRoutingResultSet {

	Set<String> getRegions();
	
	List<ProgramResult> getProgramResults(int regionID);
	
	List<TransactionResult> getTransactionResults(int regionID);
	
	List<MQResult> getMQResults(int regionID);
}
