// Stand-in for the host workbench's graph level key: a level number and whether it is the
// resources level of a program level; compared and ordered by value.
package com.ez.workspace.utils;

/**
 * A level of a layered call graph. Program levels step by 2 from the input level 0; the resources
 * of program level L sit on resources level L+1. Levels are equal when number and resources flag
 * are equal, and are ordered by number (program level before resources level of the same number).
 */
public class LevelObject implements Comparable<LevelObject> {

	private final int level;
	private final boolean resourcesLevel;

	/**
	 * A program level.
	 */
	public LevelObject(int level) {
		this(level, false);
	}

	/**
	 * @param level
	 *            level number
	 * @param resourcesLevel
	 *            true for a resources level
	 */
	public LevelObject(Integer level, boolean resourcesLevel) {
		this.level = level;
		this.resourcesLevel = resourcesLevel;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * @return true for level 0, which holds the input (start) nodes of the call graph
	 */
	public boolean isInputLevel() {
		return level == 0;
	}

	public boolean isResourcesLevel() {
		return resourcesLevel;
	}

	@Override
	public int compareTo(LevelObject other) {
		int byLevel = Integer.compare(level, other.level);
		return byLevel != 0 ? byLevel : Boolean.compare(resourcesLevel, other.resourcesLevel);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof LevelObject)) {
			return false;
		}
		LevelObject other = (LevelObject) obj;
		return level == other.level && resourcesLevel == other.resourcesLevel;
	}

	@Override
	public int hashCode() {
		return 2 * level + (resourcesLevel ? 1 : 0);
	}

	@Override
	public String toString() {
		return resourcesLevel ? level + "(resources)" : String.valueOf(level);
	}
}
