// Stand-in for the host workbench's entity id segment: one part of an entity id (project,
// program, resource...), compared by value.
package com.ez.internal.id;

import java.util.Arrays;

/**
 * One segment of an {@link EZEntityID}. Two segments are equal when they have the same class and
 * the same identifying values.
 */
public abstract class EZSegment {

	/**
	 * @return the values that identify this segment
	 */
	protected abstract Object[] identity();

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		return Arrays.equals(identity(), ((EZSegment) obj).identity());
	}

	@Override
	public int hashCode() {
		return 31 * getClass().hashCode() + Arrays.hashCode(identity());
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + Arrays.toString(identity());
	}
}
