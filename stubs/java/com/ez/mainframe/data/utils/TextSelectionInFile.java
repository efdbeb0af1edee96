// Stand-in for the host workbench's source location: a file, the program type id of its source
// and the positions of a selection in it; compared by value.
package com.ez.mainframe.data.utils;

import java.util.Arrays;
import java.util.Objects;

/**
 * A location in a source file. Two locations are equal when file, program type id and positions
 * are equal.
 */
public class TextSelectionInFile {

	private final String fileName;
	private final String prgType;
	private final String[] positions;

	/**
	 * A selection of the whole file.
	 */
	public TextSelectionInFile(String fileName, String prgType) {
		this(fileName, prgType, new String[0]);
	}

	/**
	 * @param fileName
	 *            path of the source file
	 * @param prgType
	 *            program type id of the source (may be null)
	 * @param positions
	 *            selection positions as numeric texts (4 values, or 2: line and column)
	 */
	public TextSelectionInFile(String fileName, String prgType, String[] positions) {
		this.fileName = fileName;
		this.prgType = prgType;
		this.positions = positions == null ? new String[0] : positions.clone();
	}

	public String getFileName() {
		return fileName;
	}

	public String getPrgType() {
		return prgType;
	}

	/**
	 * @return the positions as numbers, in the order given (a missing or non-numeric position
	 *         gives 0); empty for a whole-file selection
	 */
	public int[] getBounds() {
		int[] bounds = new int[positions.length];
		for (int i = 0; i < positions.length; i++) {
			try {
				bounds[i] = positions[i] == null ? 0 : Integer.parseInt(positions[i].trim());
			} catch (NumberFormatException e) {
				bounds[i] = 0;
			}
		}
		return bounds;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TextSelectionInFile)) {
			return false;
		}
		TextSelectionInFile other = (TextSelectionInFile) obj;
		return Objects.equals(fileName, other.fileName) && Objects.equals(prgType, other.prgType)
				&& Arrays.equals(positions, other.positions);
	}

	@Override
	public int hashCode() {
		return 31 * Objects.hash(fileName, prgType) + Arrays.hashCode(positions);
	}

	@Override
	public String toString() {
		return fileName + " [type " + prgType + "] " + Arrays.toString(positions);
	}
}
