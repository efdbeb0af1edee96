// Stand-in for the graph library's colour: an RGB value with equality by value.
package com.tomsawyer.graphicaldrawing.awt;

/**
 * Colour of red, green, blue (0..255); prints as rgb(r,g,b).
 */
public class TSEColor
{
	public static final TSEColor black = new TSEColor(0, 0, 0);
	public static final TSEColor white = new TSEColor(255, 255, 255);
	public static final TSEColor blue = new TSEColor(0, 0, 255);
	public static final TSEColor darkRed = new TSEColor(139, 0, 0);
	public static final TSEColor magenta = new TSEColor(255, 0, 255);
	public static final TSEColor paleGreen = new TSEColor(152, 251, 152);

	private final int r;
	private final int g;
	private final int b;

	public TSEColor(int red, int green, int blue)
	{
		this.r = red;
		this.g = green;
		this.b = blue;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof TSEColor c && c.r == r && c.g == g && c.b == b;
	}

	@Override
	public int hashCode()
	{
		return (r << 16) | (g << 8) | b;
	}

	@Override
	public String toString()
	{
		return "rgb(" + r + "," + g + "," + b + ")";
	}
}
