/*
 * Holds one MQ hit for a parameter row: the mq and mqManager values, with the row id and region
 * kept by the base class.
 */
package com.ez.mainframe.r2ds.routing;

public class MQResult extends RegionResult {

	public static final String COPYRIGHT =
			"\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2016." +
					"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
					"\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	public final String mq;

	public final String mqManager;

	/**
	 * All fields are final, so each instance is fixed once built.
	 */
	public MQResult(Integer paramId, String mq, String mqManager, String region) {
		super(paramId, region);

		this.mq = mq;
		this.mqManager = mqManager;
	}
}
