/*
 * Checks that the static switches OK, INFO and DEBUG decide which GuiErrorLog levels reach the
 * log. It does this by recording the statuses in LogUtil.STATUSES and comparing them as "plugin
 * severity/code message" strings.
 */
package com.ez.cobol.callgraph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ez.cobol.callgraph.log.GuiErrorLog;
import com.ez.internal.utils.LogUtil;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GuiErrorLogTest {

	@AfterEach
	void switchesBack() {
		// Puts back the switch values that the first half of levels() relies on.
		GuiErrorLog.OK = false;
		GuiErrorLog.INFO = false;
		GuiErrorLog.DEBUG = true;
	}

	private static List<String> logged(Runnable calls) {
		// Cleared first so that only the statuses from this run are compared.
		LogUtil.STATUSES.clear();
		calls.run();
		return LogUtil.STATUSES.stream()
				.map(s -> s.getPlugin() + " " + s.getSeverity() + "/" + s.getCode() + " " + s.getMessage()).toList();
	}

	@Test
	void levels() {
		RuntimeException cause = new RuntimeException("cause");
		Runnable all = () -> {
			GuiErrorLog.ok("o");
			GuiErrorLog.debug("d");
			GuiErrorLog.info("i");
			GuiErrorLog.warn("w", null);
			GuiErrorLog.err("e", cause);
		};
		String p = "com.ez.cobol.callgraph ";
		// With the defaults, ok and info are dropped, and debug is logged with INFO severity and
		// code 1. Warn and err appear in both runs.
		assertEquals(List.of(p + IStatus.INFO + "/1 d", p + IStatus.WARNING + "/3 w", p + IStatus.ERROR + "/4 e"), logged(all));
		// The err status is third, and it carries the very exception that was passed in.
		assertSame(cause, LogUtil.STATUSES.get(2).getException());

		GuiErrorLog.OK = true;
		GuiErrorLog.INFO = true;
		GuiErrorLog.DEBUG = false;
		assertEquals(List.of(p + IStatus.OK + "/0 o", p + IStatus.INFO + "/2 i", p + IStatus.WARNING + "/3 w", p + IStatus.ERROR + "/4 e"),
				logged(all));
	}
}
