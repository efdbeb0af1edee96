// Stand-in for the host workbench's mapping constants (program type ids as text).
package com.ez.mainframe.model;

/**
 * Constants of the repository mapping.
 */
public class MappingConstants {

	/** Program type id of SCL procedures, as text (as in the PROGRAM_TYPE_ID columns). */
	public static final String SCL_Procedure_Type_STRING = String.valueOf(ProgramType.SCL_PROCEDURE.id);

	private MappingConstants() {
	}
}
