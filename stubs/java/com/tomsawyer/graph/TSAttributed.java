// Stand-in for the graph library: the named-attribute store shared by graph managers, graphs, builders, nodes and edges.
package com.tomsawyer.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named attributes in insertion order; a null value removes the attribute, so it does not count as present.
 */
public abstract class TSAttributed
{
	private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	/** Value stored under the name, null if absent. */
	public Object getAttributeValue(String name)
	{
		return attributes.get(name);
	}

	/** True if a (non-null) value is stored under the name. */
	public boolean hasAttribute(String name)
	{
		return attributes.containsKey(name);
	}

	/** Stores or replaces the value under the name; null removes it. */
	public void setAttribute(String name, Object value)
	{
		if (value == null)
			attributes.remove(name);
		else
			attributes.put(name, value);
	}

	/** Removes the attribute of that name. */
	public void removeAttribute(String name)
	{
		attributes.remove(name);
	}

	/** Names of all attributes, in the order they were first set (a copy). */
	@SuppressWarnings("rawtypes")
	public Collection getAttributeNames()
	{
		return new ArrayList<String>(attributes.keySet());
	}
}
