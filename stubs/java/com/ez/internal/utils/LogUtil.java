// Stand-in for the host workbench's error log: every status handed to it is kept in STATUSES, in
// order, and printed.
package com.ez.internal.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

public class LogUtil {

	/** The statuses reported so far, oldest first. */
	public static final List<IStatus> STATUSES = Collections.synchronizedList(new ArrayList<IStatus>());

	/**
	 * Reports the status to the error log.
	 * 
	 * @param status
	 *            the status
	 * @param showDialog
	 *            whether the host also shows it in a dialog (no dialog here)
	 */
	public static void displayErrorMessage(IStatus status, boolean showDialog) {
		STATUSES.add(status);
		System.out.println("[error log] " + status); //$NON-NLS-1$
	}
}
