// Stand-in for the host workbench's entity id: an ordered list of segments (project segment
// first), compared by value.
package com.ez.internal.id;

import java.util.ArrayList;
import java.util.List;

/**
 * Identifies an entity by an ordered list of {@link EZSegment}s. Two ids are equal when their
 * segments are equal in the same order.
 */
public class EZEntityID {

	private final List<EZSegment> segments = new ArrayList<EZSegment>();

	/**
	 * Appends a segment.
	 */
	public void addSegment(EZSegment segment) {
		segments.add(segment);
	}

	/**
	 * Appends all segments of another id, in their order.
	 */
	public void addEntitySegments(EZEntityID other) {
		segments.addAll(other.segments);
	}

	/**
	 * @return the first segment that is an instance of the given class, null when none
	 */
	public <T extends EZSegment> T getSegment(Class<T> segmentClass) {
		for (EZSegment segment : segments) {
			if (segmentClass.isInstance(segment)) {
				return segmentClass.cast(segment);
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof EZEntityID && segments.equals(((EZEntityID) obj).segments);
	}

	@Override
	public int hashCode() {
		return segments.hashCode();
	}

	@Override
	public String toString() {
		return "EZEntityID" + segments;
	}
}
