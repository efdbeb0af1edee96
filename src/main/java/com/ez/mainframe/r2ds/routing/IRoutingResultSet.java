package com.ez.mainframe.r2ds.routing;

import java.util.List;
import java.util.Set;

/**
 * The regions a routing query reached; the per-kind lists below are looked up by the param id, the
 * index of the parameter row that the results belong to.
 */
public interface IRoutingResultSet {

	Set<String> getRegions();
	
	List<ProgramResult> getProgramResults(int paramId);
	
	List<TransactionResult> getTransactionResults(int paramId);
	
	List<MQResult> getMQResults(int paramId);
}
