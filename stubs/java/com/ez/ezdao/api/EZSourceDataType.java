// Stand-in for the host workbench's data type of a bound query/procedure parameter: says whether a
// parameter list holds numbers (ids) or texts (names).
package com.ez.ezdao.api;

/**
 * Data type of a parameter bound to a query or a stored procedure.
 */
public enum EZSourceDataType {
	/** Numeric parameter (ids). */
	Integer,
	/** Text parameter (names). */
	String
}
