// Stand-in for the host workbench's id segment of a screen (BMS, Natural, ADS or TPMSX map):
// identified by screen id, name, screen type and group id; keeps the map set.
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/**
 * Id segment of a screen.
 */
public class EZSourceScreenIDSg extends EZSegment {

	private final Integer screenId;
	private final String name;
	private final int screenType;
	private final Integer groupId;
	private String mapSet;

	/**
	 * @param screenId
	 *            screen id
	 * @param name
	 *            map name (without map set)
	 * @param screenType
	 *            118 ADS map, 119 BMS map, 120 Natural map, 101 TPMSX map
	 * @param groupId
	 *            group or sheet id, may be null
	 */
	public EZSourceScreenIDSg(Integer screenId, String name, int screenType, Integer groupId) {
		this.screenId = screenId;
		this.name = name;
		this.screenType = screenType;
		this.groupId = groupId;
	}

	/**
	 * @param mapSet
	 *            BMS map set name, may be null or empty
	 */
	public void setMapSet(String mapSet) {
		this.mapSet = mapSet;
	}

	/**
	 * @return the map set and the name joined by "-", e.g. "MAPSET1-MAP1"; the name alone when
	 *         there is no map set
	 */
	public String getScreenNameToPrint() {
		return mapSet != null && !mapSet.isEmpty() ? mapSet + "-" + name : name;
	}

	@Override
	protected Object[] identity() {
		return new Object[] { screenId, name, screenType, groupId };
	}
}
