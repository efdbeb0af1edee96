package com.ez.cobol.callgraph;

import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.Comparator;

/**
 * 
 * Utility class used to compare two TSENodes
 *
 */
class TSENodeComparator implements Comparator<TSENode> {

	@Override
	public int compare(TSENode firstNode, TSENode secondNode) {
		// Orders nodes by their text using case-sensitive String ordering. A null text on either
		// node throws.
		return firstNode.getText().compareTo(secondNode.getText());
	}
}
