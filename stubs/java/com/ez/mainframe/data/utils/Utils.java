// Stand-in for the host workbench's data helpers: empty-value filter and program-type name of a
// numeric program type id.
package com.ez.mainframe.data.utils;

import com.ez.mainframe.data.callgraph.GraphNode;
import com.ez.mainframe.model.ProgramType;

/**
 * Data helpers.
 */
public class Utils {

	/** Program type id of a callee that could not be resolved. */
	static final String UNKNOWN_CALLED_PROGRAM_TYPE_ID = "-1";
	/** Program type id of a dynamically called program. */
	static final String DYNAMIC_CALLED_PROGRAM_TYPE_ID = "-2";

	private Utils() {
	}

	/**
	 * @return the value; null when it is null, blank or the text "null"
	 */
	public static String filterNullValue(String value) {
		if (value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value.trim())) {
			return null;
		}
		return value;
	}

	/**
	 * @param prgTypeId
	 *            numeric program type id as text
	 * @return the program-type name: {@link GraphNode#UNKNOWN_CALLED_PROGRAM_TYPE} for "-1",
	 *         {@link GraphNode#DYNAMIC_CALLED_PROGRAM_TYPE} for "-2", the name of the
	 *         {@link ProgramType} of the id otherwise ({@link ProgramType#UNKNOWN} when the id is
	 *         missing, not numeric or of no type)
	 */
	public static String getPrgType(String prgTypeId) {
		String id = filterNullValue(prgTypeId);
		if (id == null) {
			return ProgramType.UNKNOWN.toString();
		}
		id = id.trim();
		if (UNKNOWN_CALLED_PROGRAM_TYPE_ID.equals(id)) {
			return GraphNode.UNKNOWN_CALLED_PROGRAM_TYPE;
		}
		if (DYNAMIC_CALLED_PROGRAM_TYPE_ID.equals(id)) {
			return GraphNode.DYNAMIC_CALLED_PROGRAM_TYPE;
		}
		ProgramType type;
		try {
			type = ProgramType.fromID(Integer.valueOf(id));
		} catch (NumberFormatException e) {
			type = null;
		}
		return (type == null ? ProgramType.UNKNOWN : type).toString();
	}
}
