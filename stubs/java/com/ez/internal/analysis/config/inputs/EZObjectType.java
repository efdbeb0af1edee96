// Stand-in for the host workbench's analysis input object: a named object with an entity id and
// a map of properties, kept as the "applicable input" of a graph node.
package com.ez.internal.analysis.config.inputs;

import java.util.LinkedHashMap;
import java.util.Map;

import com.ez.internal.id.EZEntityID;

/**
 * An input of an analysis: name, entity id and named properties.
 */
public class EZObjectType {

	private String name;
	private EZEntityID entID;
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	/**
	 * Stores (or replaces) a named property.
	 */
	public void addProperty(String key, Object value) {
		properties.put(key, value);
	}

	/**
	 * @return the value stored under key, null when none
	 */
	public Object getProperty(String key) {
		return properties.get(key);
	}

	/**
	 * @return the entity id set with {@link #setEntID(EZEntityID)}, null when none
	 */
	public EZEntityID getEntID() {
		return entID;
	}

	public void setEntID(EZEntityID entID) {
		this.entID = entID;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[name=" + name + ", id=" + entID + ", properties=" + properties.keySet() + "]";
	}
}
