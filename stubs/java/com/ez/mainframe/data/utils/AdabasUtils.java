// Stand-in for the host workbench's Adabas helpers: builds the listed name of an Adabas file.
package com.ez.mainframe.data.utils;

/**
 * Adabas helpers.
 */
public class AdabasUtils {

	private AdabasUtils() {
	}

	/**
	 * @return the file name followed by its database name in brackets, e.g. "EMPLOYEES (DB1)"; the
	 *         file name alone when the database name is null or empty
	 */
	public static String getListableName(String fileName, String dbName) {
		if (dbName == null || dbName.isEmpty()) {
			return fileName;
		}
		return fileName + " (" + dbName + ")";
	}
}
