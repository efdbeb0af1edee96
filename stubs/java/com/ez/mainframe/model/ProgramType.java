// Stand-in for the host workbench's program types: each numeric program type id of the
// repository database maps to one constant.
package com.ez.mainframe.model;

/**
 * Program language of a program, by its numeric type id. The name of a constant is the
 * program-type name that {@code com.ez.mainframe.data.utils.Utils.getPrgType} gives for its id.
 * Ids -1 and -2 (unresolved and dynamically called programs) have no constant.
 */
public enum ProgramType {
	UNKNOWN(0),
	COBOL(1),
	PL1(2),
	ASSEMBLER(3),
	NATURAL(4),
	JCL(5),
	JAVA(6),
	SMART_DB_MODULE(7),
	ASSEMBLER_CSECT(8),
	SMART_SCREEN_MODULE(9),
	ASSEMBLER_ENTRY(10),
	FORTRAN(11),
	SMART_SUBROUTINE(12),
	CL(13),
	ALGOL(15),
	SCL(16),
	SCL_PROCEDURE(17),
	ADS_DIALOG(18),
	REXX(19),
	ADS_PROCESS(20);

	/** Numeric program type id (package-private: MappingConstants derives its id texts from it). */
	final int id;

	ProgramType(int id) {
		this.id = id;
	}

	/**
	 * @return the program type of the numeric id, null when the id is null or has no type
	 */
	public static ProgramType fromID(Integer id) {
		if (id == null) {
			return null;
		}
		for (ProgramType type : values()) {
			if (type.id == id.intValue()) {
				return type;
			}
		}
		return null;
	}
}
