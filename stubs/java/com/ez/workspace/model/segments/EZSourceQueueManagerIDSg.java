// Stand-in for the host workbench's id segment of an MQ queue manager, identified by its name.
package com.ez.workspace.model.segments;

/**
 * Id segment of an MQ queue manager.
 */
public class EZSourceQueueManagerIDSg extends EZSourceResourceIDSg {

	public EZSourceQueueManagerIDSg(String name) {
		super(name);
	}
}
