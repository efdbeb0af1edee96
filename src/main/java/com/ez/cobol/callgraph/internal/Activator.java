package com.ez.cobol.callgraph.internal;

import java.net.URL;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The activator class controls the plug-in life cycle.
 */
public class Activator extends AbstractUIPlugin {

	/** The plug-in ID, the bundle's symbolic name. */
	public static final String PLUGIN_ID = "com.ez.cobol.callgraph"; //$NON-NLS-1$

	private static final Logger LOG = LoggerFactory.getLogger(Activator.class);

	/** The shared instance, set while the plug-in is started. */
	private static Activator plugin;

	/** The store used when this class is not loaded by an OSGi framework (tests, plain class path). */
	private IPreferenceStore plainStore;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * @return the shared instance, null when the plug-in is not started
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * The platform's store of this plug-in's instance scope. The platform's preference service runs only
	 * inside an OSGi framework; loaded from a plain class path, the plug-in keeps its preferences in an
	 * in-memory store instead.
	 */
	@Override
	public synchronized IPreferenceStore getPreferenceStore() {
		if (FrameworkUtil.getBundle(Activator.class) != null) {
			return super.getPreferenceStore();
		}
		if (plainStore == null) {
			plainStore = new PreferenceStore();
		}
		return plainStore;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path (a leading "/"
	 * names the same file). The file is found through the plug-in's class loader, which reads the bundle
	 * inside OSGi and the class path outside it.
	 * 
	 * @param path the path, e.g. "icons/legend/CobolPgm.png"
	 * @return the image descriptor, null when there is no such file
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		URL url = Activator.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path); //$NON-NLS-1$
		if (url == null) {
			LOG.error("image {} not found in plug-in {}", path, PLUGIN_ID); //$NON-NLS-1$
			return null;
		}
		return ImageDescriptor.createFromURL(url);
	}
}
