// Stand-in for the host workbench's call graph direction: callees (forward), callers (backward) or
// both.
package com.ez.mainframe.model;

/**
 * Direction of a call graph.
 */
public enum Direction {
	/** Callees of the start programs. */
	FORWARD,
	/** Callers of the start programs. */
	BACKWARD,
	/** Callees and callers. */
	BOTH;

	/**
	 * @return true when the direction includes the callers; false for null
	 */
	public static boolean doBackward(Direction direction) {
		return direction == BACKWARD || direction == BOTH;
	}

	/**
	 * @return true when the direction includes the callees; false for null
	 */
	public static boolean doForward(Direction direction) {
		return direction == FORWARD || direction == BOTH;
	}
}
