package com.ez.cobol.callgraph.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class MessagesTest {

	/** Messages.getString(X.class, key or variable, and args or not). */
	private static final Pattern CALL = Pattern
			.compile("Messages\\.getString\\(\\s*(\\w+)\\.class\\s*,\\s*(?:\"([^\"]+)\"|(\\w+))\\s*([,)])");

	/**
	 * Every key the code asks for, read from its calls (a variable key stands for every literal assigned to it
	 * in that file), has a text, and a text asked for with arguments shows them.
	 */
	@Test
	void everyKeyTheCodeAsksForIsFound() throws Exception {
		List<String> asked = new ArrayList<>();
		List<String> wrong = new ArrayList<>();
		List<Path> sources;
		try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
			sources = files.filter(p -> p.toString().endsWith(".java")).toList();
		}
		for (Path file : sources) {
			String src = Files.readString(file);
			Matcher call = CALL.matcher(src);
			while (call.find()) {
				Class<?> klass = Class.forName(className(src, call.group(1)), false, getClass().getClassLoader());
				List<String> keys = new ArrayList<>();
				if (call.group(2) != null) {
					keys.add(call.group(2));
				} else {
					Matcher set = Pattern.compile("\\b" + call.group(3) + "\\s*=\\s*\"([^\"]+)\"").matcher(src);
					while (set.find()) {
						keys.add(set.group(1));
					}
				}
				boolean withArgs = call.group(4).equals(",");
				for (String key : keys) {
					String text = Messages.getString(klass, key, withArgs ? new Object[] { "<arg>" } : null);
					asked.add(klass.getSimpleName() + " " + key);
					if (text.equals("!" + key + "!") || withArgs != text.contains("<arg>")) {
						wrong.add(klass.getName() + " " + key + " = " + text);
					}
				}
			}
		}
		assertTrue(asked.size() > 100, asked.toString());
		assertEquals(List.of(), wrong);
	}

	/** The class a simple name means in a source file: imported, or of the file's package. */
	private static String className(String src, String simpleName) {
		Matcher imported = Pattern.compile("import ([\\w.]+\\." + simpleName + ");").matcher(src);
		if (imported.find()) {
			return imported.group(1);
		}
		Matcher pkg = Pattern.compile("package ([\\w.]+);").matcher(src);
		pkg.find();
		return pkg.group(1) + "." + simpleName;
	}
}
