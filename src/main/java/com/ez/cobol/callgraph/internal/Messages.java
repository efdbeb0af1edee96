/*
 * Resolves localized strings for a class and key through ExternalizeMessages, with the static
 * builder supplying the resource bundles; the two getString overloads differ only in passing null
 * or the given format arguments.
 */
package com.ez.cobol.callgraph.internal;

import com.ez.mu.utils.ExternalizeMessages;

import java.util.ResourceBundle;

/**
 * 
 * Loads strings from a properties file.
 * 
 * @see ExternalizeMessages
 *
 */
public class Messages extends ExternalizeMessages {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

    /**
     * Shared by both lookups; loads each bundle by name through ResourceBundle.getBundle, which
     * uses the default locale.
     */
    static ResourceBundleBuilder builder= new ResourceBundleBuilder() {
		
		@Override
		public ResourceBundle getBundle(String name) {
			return ResourceBundle.getBundle(name);
		}
	};

	private Messages() {}
	
	static public String getString(Class klass, String key) {
		return ExternalizeMessages.getString(klass, key, null,builder);
    }
    
	static public String getString(Class klass, String key, Object[] args) {
		return ExternalizeMessages.getString(klass, key, args,builder);
    }
}
