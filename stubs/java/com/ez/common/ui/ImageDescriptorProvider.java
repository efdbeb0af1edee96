// Stand-in for the host workbench's image descriptor provider: tells a legend panel how to turn
// a legend image path into an image descriptor.
package com.ez.common.ui;

import org.eclipse.jface.resource.ImageDescriptor;

public interface ImageDescriptorProvider {

	/**
	 * Resolves a legend image path (such as "icons/legend/CobolPgm.png").
	 * 
	 * @param image
	 *            the image path
	 * @return the descriptor of the image, null when it cannot be resolved
	 */
	ImageDescriptor getImageDescriptor(String image);
}
