// Stand-in for the host workbench's id segment of a transaction, identified by its name.
package com.ez.workspace.model.segments;

/**
 * Id segment of a transaction.
 */
public class EZSourceTransactionIDSg extends EZSourceResourceIDSg {

	public EZSourceTransactionIDSg(String name) {
		super(name);
	}

	public String getTransactionName() {
		return getResourceName();
	}
}
