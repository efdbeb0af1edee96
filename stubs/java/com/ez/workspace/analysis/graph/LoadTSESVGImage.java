// Stand-in for the host workbench's SVG image loader: finds the SVG file as a resource beside the given class and
// wraps its URL in the graph library's SVG image; a missing file is logged and gives null (the node has no image).
package com.ez.workspace.analysis.graph;

import com.tomsawyer.graphicaldrawing.awt.TSESVGImage;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadTSESVGImage {

	private static final Logger LOG = LoggerFactory.getLogger(LoadTSESVGImage.class);

	/**
	 * @param klass the class the file lies beside
	 * @param name the file name, e.g. "CobolPgm.svg"
	 * @return a new image for each call, null when there is no such file
	 */
	@SuppressWarnings("rawtypes")
	public static TSESVGImage loadImage(Class klass, String name) {
		URL url = klass.getResource(name);
		if (url == null) {
			LOG.error("SVG image {} not found beside {}", name, klass.getName());
			return null;
		}
		return new TSESVGImage(url);
	}
}
