// Stand-in for the host workbench's id segment of a program: identified by name, program id and
// program type id; keeps the occurrence flag and the ancestor.
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

/**
 * Id segment of a program.
 */
public class EZSourceProgramIDSg extends EZSegment {

	private final String programName;
	private final Integer programId;
	private final Integer typeId;
	private final boolean occurs;
	private String ancestorName;
	private Integer ancestorId;

	/**
	 * @param programName
	 *            program name
	 * @param programId
	 *            database program id
	 * @param typeId
	 *            numeric program type id
	 * @param occurs
	 *            true when the program has a source
	 */
	public EZSourceProgramIDSg(String programName, Integer programId, Integer typeId, boolean occurs) {
		this.programName = programName;
		this.programId = programId;
		this.typeId = typeId;
		this.occurs = occurs;
	}

	public String getProgramName() {
		return programName;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public String getAncestorName() {
		return ancestorName;
	}

	public void setAncestorName(String ancestorName) {
		this.ancestorName = ancestorName;
	}

	public Integer getAncestorId() {
		return ancestorId;
	}

	public void setAncestorId(Integer ancestorId) {
		this.ancestorId = ancestorId;
	}

	@Override
	protected Object[] identity() {
		return new Object[] { programName, programId, typeId };
	}

	@Override
	public String toString() {
		return super.toString() + "{" + (occurs ? "occurs" : "no source")
				+ (ancestorName != null ? ", ancestor=" + ancestorName + "#" + ancestorId : "") + "}";
	}
}
