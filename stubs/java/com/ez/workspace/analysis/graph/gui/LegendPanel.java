// Stand-in for the host workbench's graph legend panel: draws nothing; keeps the legend entries
// placed on it, in order, and the image descriptor provider it was given.
package com.ez.workspace.analysis.graph.gui;

import com.ez.common.ui.ImageDescriptorProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LegendPanel {

	/** One legend row. */
	public record Entry(Class nodeTypeClass, String imagePath, String label) {
	}

	private final List<Entry> entries = new ArrayList<Entry>();

	private ImageDescriptorProvider imageDescriptorProvider;

	/**
	 * Adds a legend row.
	 * 
	 * @param nodeTypeClass
	 *            the node class the row stands for
	 * @param imagePath
	 *            the image of the row, may be null
	 * @param label
	 *            the label of the row
	 */
	public void placeLegendEntry(Class nodeTypeClass, String imagePath, String label) {
		entries.add(new Entry(nodeTypeClass, imagePath, label));
	}

	/**
	 * @param provider
	 *            resolves the image paths of the rows
	 */
	public void setImageDescriptorProvider(ImageDescriptorProvider provider) {
		this.imageDescriptorProvider = provider;
	}

	/**
	 * @return the rows placed so far, in order
	 */
	public List<Entry> getEntries() {
		return Collections.unmodifiableList(entries);
	}

	/**
	 * @return the provider set, null if none
	 */
	public ImageDescriptorProvider getImageDescriptorProvider() {
		return imageDescriptorProvider;
	}
}
