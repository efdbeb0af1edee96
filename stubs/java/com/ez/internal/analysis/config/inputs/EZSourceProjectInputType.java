// Stand-in for the host workbench's input object of a project.
package com.ez.internal.analysis.config.inputs;

/**
 * Input object of a project node.
 */
public class EZSourceProjectInputType extends EZObjectType {
}
