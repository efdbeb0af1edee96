package com.ez.cobol.callgraph.nodes;

import com.ez.mainframe.gui.properties.IMSSegmentPropertiesNode;

import java.util.List;

/**
 * 
 * 
 *         Extended version of the node used to display an IMS segment in the CallGraph viewer. This gives the ability to
 *         display specific information related to this DBD segment by instancing a specific {@link IMSSegmentPropertiesNode}
 */
public class IMSDBSegmentNode extends IMSSegmentPropertiesNode {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2017.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

    private IMSDBNode dbNode;

    private List<String> fields;

    /**
     * nodeType goes to IMSSegmentPropertiesNode. The database and the fields list stay null until
     * set.
     */
    public IMSDBSegmentNode(String name, String nodeType) {
	super(name, nodeType);
    }

    public void setDB(IMSDBNode dbNode) {
	this.dbNode = dbNode;
    }

    public IMSDBNode getDB() {
	return dbNode;
    }

    /**
     * The list is stored by reference, and getFieldsList returns that same list.
     */
    public void setFieldsList(List<String> fields) {
	this.fields = fields;
    }

    public List<String> getFieldsList() {
	return fields;
    }
}
