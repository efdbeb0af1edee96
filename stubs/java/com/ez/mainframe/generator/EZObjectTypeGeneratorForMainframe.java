// Stand-in for the host workbench's generator of analysis input objects for mainframe programs and
// resources.
package com.ez.mainframe.generator;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.mainframe.model.ProgramType;

/**
 * Creates the input object of a program or a resource node. The generator is its own instance
 * type.
 */
public class EZObjectTypeGeneratorForMainframe {

	private static final EZObjectTypeGeneratorForMainframe INSTANCE = new EZObjectTypeGeneratorForMainframe();

	private EZObjectTypeGeneratorForMainframe() {
	}

	/**
	 * @return the generator that creates the input objects
	 */
	public static EZObjectTypeGeneratorForMainframe getInstanceGenerator() {
		return INSTANCE;
	}

	/**
	 * @param programTypeId
	 *            numeric program type id
	 * @return a new, empty input object of a program
	 * @throws IllegalArgumentException
	 *             when the id is of no program type
	 */
	public Object createInstance(Integer programTypeId) {
		if (ProgramType.fromID(programTypeId) == null) {
			throw new IllegalArgumentException("no input type for program type id " + programTypeId);
		}
		return new EZObjectType();
	}

	/**
	 * @param resourceTypeId
	 *            numeric resource type id
	 * @param kind
	 *            kind of input object ("EZ_OBJECT_TYPE_FOR_MAINFRAME_RESOURCE")
	 * @return a new, empty input object of a resource
	 * @throws IllegalArgumentException
	 *             when the type id is null
	 */
	public Object createInstance(Integer resourceTypeId, String kind) {
		if (resourceTypeId == null) {
			throw new IllegalArgumentException("no resource type id for input type " + kind);
		}
		return new EZObjectType();
	}
}
