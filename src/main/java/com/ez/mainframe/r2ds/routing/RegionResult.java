/*
 * Shared base for per-row results, holding the parameter row id and region.
 */
package com.ez.mainframe.r2ds.routing;

public abstract class RegionResult {
	public final Integer paramId;

	public final String region;

	public RegionResult(Integer paramId, String region) {
		this.region = region;
		this.paramId = paramId;
	}
}
