// Stand-in for the graph library's layout worker base: common supertype only; lays out nothing.
package com.tomsawyer.interactive.command.editing;

/**
 * Runs a layout.
 */
public abstract class TSBaseLayoutWorker
{
}
