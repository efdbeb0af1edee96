// Stand-in for the host workbench's input object of a JCL job.
package com.ez.internal.analysis.config.inputs;

/**
 * Input object of a JCL job node.
 */
public class EZJobInputType extends EZObjectType {
}
