package com.ez.cobol.callgraph.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ez.cobol.callgraph.CallgraphEdgeLegendInfo;

import org.junit.jupiter.api.Test;

class CallgraphEdgeUtilsTest {

	@Test
	void edgeKindOfStatementType() {
		// a range, both bounds included, and the single id just past it
		assertEquals(CallgraphEdgeLegendInfo.DAL_CALL, CallgraphEdgeUtils.getEdgeTypeByStmt("3779"));
		assertEquals(CallgraphEdgeLegendInfo.DAL_CALL, CallgraphEdgeUtils.getEdgeTypeByStmt("3809"));
		assertEquals(CallgraphEdgeLegendInfo.DYNAMIC_CALL, CallgraphEdgeUtils.getEdgeTypeByStmt("3810"));
		// the file range that does not return at once
		assertEquals(CallgraphEdgeLegendInfo.FILE_CALL, CallgraphEdgeUtils.getEdgeTypeByStmt("1000"));
		// single ids, between two ranges and negative
		assertEquals(CallgraphEdgeLegendInfo.LINK, CallgraphEdgeUtils.getEdgeTypeByStmt("654"));
		assertEquals(CallgraphEdgeLegendInfo.JOB_TO_PGM, CallgraphEdgeUtils.getEdgeTypeByStmt("-3"));
		// unknown, non-numeric, none
		assertNull(CallgraphEdgeUtils.getEdgeTypeByStmt("9999"));
		assertNull(CallgraphEdgeUtils.getEdgeTypeByStmt("call"));
		assertNull(CallgraphEdgeUtils.getEdgeTypeByStmt(null));
	}
}
