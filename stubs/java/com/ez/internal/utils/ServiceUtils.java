// Stand-in for the host workbench's service registry: finds the implementation of a service
// interface with java.util.ServiceLoader (registered in META-INF/services) instead of the OSGi
// service registry.
package com.ez.internal.utils;

import java.util.ServiceLoader;

public class ServiceUtils {

	/**
	 * @return the first registered implementation of the service, null when none is registered
	 */
	public static <T> T getService(Class<T> service) {
		return ServiceLoader.load(service, ServiceUtils.class.getClassLoader()).findFirst().orElse(null);
	}
}
