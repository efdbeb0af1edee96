package com.ez.cobol.callgraph.nodes;

/**
 * Node type class of project nodes, stored as their "class_name" attribute.
 */
public class MainframeProjectNode {
}
