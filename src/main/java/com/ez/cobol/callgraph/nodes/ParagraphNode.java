/*
 * Holds COBOL paragraph metrics for a call-graph node. The string constructor turns exit flags
 * given as numeric text into Booleans, where -1 means true and any other number means false; the
 * second constructor takes ready-made booleans and a type label. Counts stay as strings: only
 * isConditonalFallThroughtType parses the fall-through type, and getParagraphLbl formats the type
 * label through the message bundle.
 */
package com.ez.cobol.callgraph.nodes;

import com.ez.cobol.callgraph.internal.Messages;

/**
 * 
 * 
 *         Custom node that contains paragraph information to be displayed on CallGraph.
 */

public class ParagraphNode {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n© Copyright Acme Ltd. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

    private	String paragraphName;
    private String ordinalNumber;
	/**
	 * Declared as Object so it can hold the raw string, a Boolean or null; callers of
	 * getIsExitParagraph must check the runtime type.
	 */
	public Object isExitParagraph;
    private String referencesNumber;
	public Object isProgramExit;
	public String paragraphFallThroughtType;
    private String statementsNumber;
    private String linesNumber;
    /**
     * Defaults to the bundled node.type text; the nine-argument constructor and
     * setParagraphTypeLbl replace it.
     */
    private String paragraphType = Messages.getString(ParagraphNode.class, "node.type");

    public ParagraphNode(String paragraphName, String ordinalNumber, String isExitParagraph, String referencesNumber,
    		String isProgramExit, String paragraphFallThroughtType, String statementsNumber, String linesNumber) {
        this.paragraphName = paragraphName;
    	this.ordinalNumber = ordinalNumber;
        this.isExitParagraph = isExitParagraph;
        // A null input stays null; otherwise the text must parse as an int, so "-1" gives true,
        // "0" or "5" gives false, and non-numeric text throws NumberFormatException.
        if(this.isExitParagraph !=null) {
        int isExitPara = Integer.parseInt(isExitParagraph);
        	if(isExitPara != -1) {
        		this.isExitParagraph = false;
        	}else {
        		this.isExitParagraph = true;
        	}
        }
    	this.referencesNumber = referencesNumber;
    	this.isProgramExit = isProgramExit;
    	// Same conversion as the exit-paragraph flag: -1 maps to true, other numbers to false, and
    	// null stays null.
    	if(this.isProgramExit !=null) {
        int isPrgExit = Integer.parseInt(isProgramExit);    	
    	if(isPrgExit != -1) {
    		this.isProgramExit = false;
    	}else {
    		this.isProgramExit = true;
    	}
    	}
    	this.paragraphFallThroughtType = paragraphFallThroughtType;
        this.statementsNumber = statementsNumber;
        this.linesNumber = linesNumber;
    }
    
    public ParagraphNode(String paragraphName, String ordinalNumber, boolean isExitParagraph, String referencesNumber,
    		boolean isProgramExit, String paragraphFallThroughtType, String statementsNumber, String linesNumber, String paragraphType) {
        this.paragraphName = paragraphName;
    	this.ordinalNumber = ordinalNumber;
        this.isExitParagraph = isExitParagraph;
    	this.referencesNumber = referencesNumber;
    	this.isProgramExit = isProgramExit;
    	this.paragraphFallThroughtType = paragraphFallThroughtType;
        this.statementsNumber = statementsNumber;
        this.linesNumber = linesNumber;
        this.paragraphType = paragraphType;
    }

    public String getParagraphName() { return paragraphName; }
    
    public String getOrdinalNumber() { return ordinalNumber; }

	public Object getIsExitParagraph() { return isExitParagraph; }

    public String getReferencesNumber() { return referencesNumber; }

	public Object getIsProgramExit() { return isProgramExit; }

    public Boolean isConditonalFallThroughtType() {
    	boolean isConditional = false;
    	// Values above 1 count as conditional, so 2 gives true while 0, 1 or negatives give false;
    	// a null or non-numeric type throws NumberFormatException.
    	int type = Integer.parseInt(paragraphFallThroughtType);
    	if (type > 0 && type != 1) {
    		isConditional = true;
    	}
		return isConditional;
	}

    public String getStatementsNumber() { return statementsNumber; }

    public String getLinesNumber() { return linesNumber; }

    public String getParagraphLbl() { return Messages.getString(ParagraphNode.class, "paragraph.section.name.label",
		new String[] { paragraphType }); }

    public void setParagraphTypeLbl(String paragraphType) { this.paragraphType = paragraphType; }
}
