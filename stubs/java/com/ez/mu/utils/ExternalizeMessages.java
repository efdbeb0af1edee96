// Stand-in for the host workbench's message lookup: reads the key from the "messages" properties of the
// package of the class asking for it, formats the {n} arguments; a missing key is logged and shown as !key!.
package com.ez.mu.utils;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalizeMessages {

	private static final Logger LOG = LoggerFactory.getLogger(ExternalizeMessages.class);

	/** Gives the resource bundle for a base name, from the caller's class loader. */
	public interface ResourceBundleBuilder {
		ResourceBundle getBundle(String name);
	}

	protected ExternalizeMessages() {
	}

	/**
	 * @param klass the class asking; its package holds the bundle "messages"
	 * @param key the key, unprefixed
	 * @param args the {n} values, may be null
	 * @param builder resolves the bundle
	 * @return the text, or "!key!" when the bundle or key is missing
	 */
	@SuppressWarnings("rawtypes")
	public static String getString(Class klass, String key, Object[] args, ResourceBundleBuilder builder) {
		String bundleName = klass.getPackageName() + ".messages";
		String text;
		try {
			text = builder.getBundle(bundleName).getString(key);
		} catch (MissingResourceException e) {
			LOG.error("missing message: key {} asked by {} not in bundle {}", key, klass.getName(), bundleName);
			return '!' + key + '!';
		}
		return args == null ? text : MessageFormat.format(text, args);
	}
}
