/*
 * Checks that PreferencesUtils returns the started Activator's preference store, and no store
 * before the start or after the stop. A real OSGi framework is loaded through ServiceLoader, with
 * its storage in a JUnit temporary folder. An empty bundle named with the plug-in id is installed
 * there and started, and the activator is then started with that bundle's context, as a host would
 * start it.
 */
package com.ez.cobol.callgraph.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ez.cobol.callgraph.internal.Activator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

class PreferencesUtilsTest {

	/**
	 * The activator is started as the host starts it, with the context of a bundle of the plug-in's id in a
	 * running OSGi framework (the platform's own).
	 */
	@Test
	void storeOfTheStartedPlugin(@TempDir Path storage) throws Exception {
		// No activator has been started yet, so there is no store.
		assertNull(PreferencesUtils.getPreferenceStore());

		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
				.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, storage.toString()));
		framework.start();
		try {
			Manifest manifest = new Manifest();
			manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
			manifest.getMainAttributes().putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
			manifest.getMainAttributes().putValue(Constants.BUNDLE_SYMBOLICNAME, Activator.PLUGIN_ID);
			ByteArrayOutputStream jar = new ByteArrayOutputStream();
			// Closing the stream writes a jar that holds only the manifest. That is enough for the
			// framework to install the jar as a bundle.
			new JarOutputStream(jar, manifest).close();
			Bundle bundle = framework.getBundleContext().installBundle(Activator.PLUGIN_ID,
					new ByteArrayInputStream(jar.toByteArray()));
			bundle.start();

			Activator activator = new Activator();
			activator.start(bundle.getBundleContext());
			IPreferenceStore store = PreferencesUtils.getPreferenceStore();
			// The utility hands out the activator's own store instance, so a value set through it
			// is read back through the utility.
			assertSame(activator.getPreferenceStore(), store);
			store.setValue("callgraphDepth", 3);
			assertEquals(3, PreferencesUtils.getPreferenceStore().getInt("callgraphDepth"));

			activator.stop(bundle.getBundleContext());
			// Stopping the activator clears the store again, so the static state does not carry
			// over into other tests.
			assertNull(PreferencesUtils.getPreferenceStore());
		} finally {
			framework.stop();
			// The framework is stopped in the finally block, so it stops even when an assertion
			// fails; the wait is limited to ten seconds.
			framework.waitForStop(10000);
		}
	}
}
