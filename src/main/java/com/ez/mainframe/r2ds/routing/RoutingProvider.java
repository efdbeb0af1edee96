/*
 * Builds the routing service from an environment map and hands it out through the interface, so
 * callers never depend on the implementation type.
 */
package com.ez.mainframe.r2ds.routing;

import com.ez.mainframe.r2ds.internal.RoutingServiceImpl;

import java.util.Map;

public class RoutingProvider {

	public static final String COPYRIGHT =
			"\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
					"restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	public static IRoutingService createRoutingService(Map<String, String> env) {
		RoutingServiceImpl impl = new RoutingServiceImpl();
		// The service is configured with env before it is returned, so callers get it already set
		// up.
		impl.configure(env);

		return impl;
	}
}
