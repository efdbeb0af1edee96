// Stand-in for the graph library's layout service input: keeps the layout constraints a tailor adds, as text.
package com.tomsawyer.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout input data; each constraint is one line in the order added (see TSLayoutInputTailor).
 */
public class TSServiceInputData
{
	/** The constraints added so far. */
	public final List<String> constraints = new ArrayList<String>();

	@Override
	public String toString()
	{
		return String.join("\n", constraints);
	}
}
