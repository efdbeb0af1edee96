/*
 * Holds one program hit for a parameter row, with the region stored by the base class.
 */
package com.ez.mainframe.r2ds.routing;

public class ProgramResult extends RegionResult {

	public static final String COPYRIGHT =
			"\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2016." +
					"\nUS Government Users Restricted Rights - Use, duplication or disclosure" +
					"\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	public final String program;

	/**
	 * The module argument is stored as program, and locationId becomes the inherited region.
	 */
	public ProgramResult(int paramId, String module, String locationId) {
		super(paramId, locationId);

		program = module;
	}
}
