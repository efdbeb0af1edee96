// Stand-in for the graph library's SVG image: holds the image's URL; SVG support is only flagged, nothing is rendered.
package com.tomsawyer.graphicaldrawing.awt;

import java.net.URL;

/**
 * An SVG image given by its URL; prints as the image's file name.
 */
public class TSESVGImage
{
	private static boolean batikInitialized;
	private static Class<?> loaderClass;

	private final URL url;

	public TSESVGImage(URL url)
	{
		this.url = url;
	}

	/** Marks the SVG support as initialised. */
	public static synchronized void initBatik()
	{
		batikInitialized = true;
	}

	public static synchronized boolean isBatikInitialized()
	{
		return batikInitialized;
	}

	/** Keeps the class whose loader resolves SVG resources. */
	@SuppressWarnings("rawtypes")
	public static synchronized void setLoaderClass(Class loader)
	{
		loaderClass = loader;
	}

	/** The last segment of the URL's path (e.g. "project.svg"), or "" without a URL. */
	@Override
	public String toString()
	{
		if (url == null)
			return "";
		String path = url.getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
