// Stand-in for the host workbench's reader of the standard SCL procedures: reads their names from
// the array "standardProcedures" of standardProcedures.json next to this class (in stubs/resources).
package com.ez.scl.procedures;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the standard (system) SCL procedure names once, from the array "standardProcedures" of a
 * JSON object.
 */
public class SCLProceduresReader {

	/** Resource holding the JSON object with the standard procedure names. */
	static final String RESOURCE = "standardProcedures.json";

	private static final Pattern LIST = Pattern.compile("\"standardProcedures\"\\s*:\\s*\\[([^\\]]*)\\]");
	private static final Pattern NAME = Pattern.compile("\"([^\"]*)\"");

	private static Container container;

	private SCLProceduresReader() {
	}

	/**
	 * @return the standard SCL procedures (read on first use)
	 * @throws IllegalStateException
	 *             when the resource is missing or unreadable
	 */
	public static synchronized Container getSCLProceduresContainer() {
		if (container == null) {
			container = new Container(read());
		}
		return container;
	}

	private static Set<String> read() {
		try (InputStream in = SCLProceduresReader.class.getResourceAsStream(RESOURCE)) {
			if (in == null) {
				throw new IllegalStateException("missing resource " + RESOURCE);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			String json = out.toString(StandardCharsets.UTF_8);
			Matcher list = LIST.matcher(json);
			if (!list.find()) {
				throw new IllegalStateException("no array \"standardProcedures\" in " + RESOURCE);
			}
			// every string of the array is one name
			Set<String> names = new HashSet<String>();
			Matcher m = NAME.matcher(list.group(1));
			while (m.find()) {
				names.add(m.group(1).trim().toUpperCase(Locale.ROOT));
			}
			return names;
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + RESOURCE, e);
		}
	}

	/**
	 * The set of standard SCL procedure names.
	 */
	public static class Container {

		private final Set<String> names;

		Container(Set<String> names) {
			this.names = names;
		}

		/**
		 * @return true when the name (any case, surrounding blanks ignored) is a standard SCL
		 *         procedure; false for null
		 */
		public boolean isSCLStandardProcedure(String name) {
			return name != null && names.contains(name.trim().toUpperCase(Locale.ROOT));
		}
	}
}
