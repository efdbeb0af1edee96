// Stand-in for the host workbench's id segment of a DDCL element (VME IDMS record or set),
// identified by name, element kind and element id.
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/**
 * Id segment of a DDCL element.
 */
public class EZSourceDDCLElementIDSg extends EZSegment {

	private final String name;
	private final int kind;
	private final Integer elementId;

	/**
	 * @param name
	 *            element name
	 * @param kind
	 *            element kind (3 IDMS record, 10 IDMS set)
	 * @param elementId
	 *            DDCL element id, may be null
	 */
	public EZSourceDDCLElementIDSg(String name, int kind, Integer elementId) {
		this.name = name;
		this.kind = kind;
		this.elementId = elementId;
	}

	public String getName() {
		return name;
	}

	@Override
	protected Object[] identity() {
		return new Object[] { name, kind, elementId };
	}
}
