// Stand-in for the graph library's undoable command: common supertype only.
package com.tomsawyer.interactive.command;

/**
 * A command on the graph.
 */
public abstract class TSCommand
{
}
