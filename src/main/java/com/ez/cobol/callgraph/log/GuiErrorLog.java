/*
 * Reports plug-in messages by wrapping each one in an Eclipse Status under the id
 * com.ez.cobol.callgraph and handing it to LogUtil.displayErrorMessage. ok, debug and info are
 * dropped unless their static flag is set, while warn and err always log; each level passes a
 * fixed code from 0 to 4.
 */
package com.ez.cobol.callgraph.log;

import com.ez.internal.utils.LogUtil;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class GuiErrorLog {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	/**
	 * Mutable global switches read on every call, so changing one at runtime affects all later
	 * messages; only debug starts enabled.
	 */
	public static boolean DEBUG=true;
	public static boolean OK=false;
	public static boolean INFO=false;

	public static void log(int severity, int code, String message, Throwable t) {
		IStatus status = new Status(severity, "com.ez.cobol.callgraph", code, message, t);
		LogUtil.displayErrorMessage(status, false);
	}
	
	public static void ok(String msg){if(OK)log(IStatus.OK, 0, msg, null);}
	public static void debug(String msg){if(DEBUG)log(IStatus.INFO, 1, msg, null);}
	public static void info(String msg){if(INFO)log(IStatus.INFO, 2, msg, null);}

	public static void warn(String msg, Throwable t){log(IStatus.WARNING, 3, msg, t);}
	public static void err(String msg, Throwable t){log(IStatus.ERROR, 4, msg, t);}
}
