// Stand-in for the host workbench's project lock kinds: the plug-in only asks for a shared lock.
package com.ez.ezsource.connection;

/**
 * Kind of lock taken on a project while work runs on its repository database.
 */
public enum LockType {
	/** A lock that other shared locks do not exclude. */
	Shared
}
