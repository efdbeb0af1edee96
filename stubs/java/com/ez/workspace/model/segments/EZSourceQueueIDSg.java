// Stand-in for the host workbench's id segment of an MQ queue, identified by its name.
package com.ez.workspace.model.segments;

/**
 * Id segment of an MQ queue.
 */
public class EZSourceQueueIDSg extends EZSourceResourceIDSg {

	public EZSourceQueueIDSg(String name) {
		super(name);
	}
}
