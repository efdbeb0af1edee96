// Stand-in for the host workbench's call-graph model node (program or resource): name, ids,
// properties, callees/callers with the attributes of each link, and resource links.
package com.ez.mainframe.data.callgraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A node of the call-graph model. Every node gets an id unique among all nodes; program nodes also
 * carry their database id. Nodes compare by identity.
 * <p>
 * Link attributes are kept per (node, other node) pair and are shared by both ends: a node first
 * reads what it stored itself for the other node and, when it stored nothing under that key,
 * what the other node stored for it.
 */
public class GraphNode {

	/** Program-type name of a dynamically called program (program type id "-2"). */
	public static final String DYNAMIC_CALLED_PROGRAM_TYPE = "DYNAMIC_CALLED_PROGRAM";
	/** Program-type name of a called program that could not be resolved (program type id "-1"). */
	public static final String UNKNOWN_CALLED_PROGRAM_TYPE = "UNKNOWN_CALLED_PROGRAM";

	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private final Integer id = NEXT_ID.getAndIncrement();
	private final String name;
	private final Integer dbId;
	private String path;
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final List<GraphNode> followings = new ArrayList<GraphNode>();
	private final List<GraphNode> parents = new ArrayList<GraphNode>();
	private final Map<GraphNode, Map<String, List<String>>> linkAttributes = new HashMap<GraphNode, Map<String, List<String>>>();
	private final List<ResourceLink> resourceLinks = new ArrayList<ResourceLink>();

	/**
	 * A resource (or transaction) node: a name, no database id.
	 */
	public GraphNode(String name) {
		this(name, null);
	}

	/**
	 * A program node.
	 * 
	 * @param name
	 *            program name, null when unknown
	 * @param dbId
	 *            database program id
	 */
	public GraphNode(String name, Integer dbId) {
		this.name = name;
		this.dbId = dbId;
	}

	/**
	 * @return the id of this node, unique among all nodes
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the database program id, null for resource nodes
	 */
	public Integer getDbId() {
		return dbId;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the name followed by the ancestor name (property "ANCESTOR_NAME") in brackets, e.g.
	 *         "ENTRY1 (MAINPGM)"; the name alone when there is no ancestor name
	 */
	public String getNameWithAncestor() {
		Object ancestor = properties.get("ANCESTOR_NAME");
		if (ancestor == null || ancestor.toString().isEmpty()) {
			return name;
		}
		return name + " (" + ancestor + ")";
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Stores or replaces a property.
	 */
	public void addProperty(String key, Object value) {
		properties.put(key, value);
	}

	/**
	 * @return the property stored under key, null when none
	 */
	public Object getProperty(String key) {
		return properties.get(key);
	}

	/**
	 * Records a callee; a callee already recorded is kept once.
	 */
	public void addFollowing(GraphNode following) {
		if (!followings.contains(following)) {
			followings.add(following);
		}
	}

	/**
	 * Records a caller; a caller already recorded is kept once.
	 */
	public void addParent(GraphNode parent) {
		if (!parents.contains(parent)) {
			parents.add(parent);
		}
	}

	/**
	 * @return the callees, in the order recorded (empty when none)
	 */
	public List<GraphNode> getFollowings() {
		return followings;
	}

	/**
	 * @return the callers, in the order recorded (empty when none)
	 */
	public List<GraphNode> getParents() {
		return parents;
	}

	/**
	 * Adds a value to the list kept under key for the link between this node and the other one. A
	 * value already in that list is kept once.
	 */
	public void setFollowingOrParentAttribute(GraphNode other, String key, String value) {
		Map<String, List<String>> attributes = linkAttributes.get(other);
		if (attributes == null) {
			attributes = new HashMap<String, List<String>>();
			linkAttributes.put(other, attributes);
		}
		List<String> values = attributes.get(key);
		if (values == null) {
			values = new ArrayList<String>();
			attributes.put(key, values);
		}
		if (!values.contains(value)) {
			values.add(value);
		}
	}

	/**
	 * @return the values kept under key for the link between this node and the other one: those
	 *         this node stored, else those the other node stored for this one; null when none
	 */
	public List<String> getFollowingOrParentAttribute(GraphNode other, String key) {
		List<String> values = ownLinkAttribute(other, key);
		if (values == null && other != null) {
			values = other.ownLinkAttribute(this, key);
		}
		return values;
	}

	private List<String> ownLinkAttribute(GraphNode other, String key) {
		Map<String, List<String>> attributes = linkAttributes.get(other);
		return attributes == null ? null : attributes.get(key);
	}

	/**
	 * Adds a link to a resource; every call adds a new link.
	 */
	public void addResourceLink(ResourceLink link) {
		resourceLinks.add(link);
	}

	/**
	 * @return the resource links, in the order added (empty when none)
	 */
	public List<ResourceLink> getResourceLinks() {
		return resourceLinks;
	}

	@Override
	public String toString() {
		return "GraphNode[" + name + ", id=" + id + (dbId != null ? ", dbId=" + dbId : "") + "]";
	}
}
