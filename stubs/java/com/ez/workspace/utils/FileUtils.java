// Stand-in for the host workbench's file helpers: the separator of list-valued preferences.
package com.ez.workspace.utils;

/**
 * File and preference-value helpers.
 */
public class FileUtils {

	/** Separator of the entries of a list-valued preference (a valid regular expression). */
	public static final String SEPARATOR = ";";

	private FileUtils() {
	}
}
