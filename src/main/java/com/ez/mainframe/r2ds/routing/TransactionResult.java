/*
 * Holds one transaction hit for a parameter row, pairing the transaction with the region stored by
 * the base class.
 */
package com.ez.mainframe.r2ds.routing;

public class TransactionResult extends RegionResult {

	public static final String COPYRIGHT =
			"\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2016." +
					"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
					"\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	public final String transaction;

	/**
	 * paramId is a boxed Integer here, so a null id is accepted, unlike ProgramResult's int.
	 */
	public TransactionResult(Integer paramId, String transaction, String region) {
		super(paramId, region);
		this.transaction = transaction;
	}
}
