/*
 * Carries one variable's description as strings (name, pic, level, start row, ancestor, father)
 * together with filler and global flags. The constructor takes loosely typed values and stores
 * each non-null one through toString and each null one as an empty string, so every getter returns
 * a non-null value until a setter is given null. The filler flag is derived from the last
 * constructor argument, while the global flag starts false and changes only through setGlobal.
 */
package com.ez.cobol.callgraph.nodes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper class to keep variables information
 * with the three big fields (name, pic and level)
 *
 */
public class VariableUsageNode {
	public static final String COPYRIGHT = 
		"\n\nLicensed Materials - Property of Example Vendor\n" 
			+ "5737-B16\n" 
			+ "© Copyright Example Vendor 2003, 2018.\n" 
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n" 
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final Logger L = LoggerFactory.getLogger(VariableUsageNode.class);

	private String name;
	private String pic;
	private String level;
	private String startRow;
	private String ancestor;
	private String father;
	private boolean filler;
	/**
	 * Not set by the constructor, so it stays false until setGlobal is called.
	 */
	private boolean isGlobal;

	/**
	 * Null values are stored as empty strings; a filler is marked by the value "-1".
	 */
	public VariableUsageNode(String name, Object pic, Object level, Object startRow, Object ancestor, Object father, Object isFiller) {
		super();
		
		if (name != null){
			this.name = name;
		}else{
			this.name = "";
		}
		
		if (pic != null){
			this.pic = pic.toString();
		}else{
			this.pic = "";
		}
		
		if (level != null){
			this.level = level.toString();
		}else{
			this.level = "";
		}
		
		if (startRow != null){
			this.startRow = startRow.toString();
		}else{
			this.startRow = "";
		}
		
		if (ancestor != null){
			this.ancestor = ancestor.toString();
		}else{
			this.ancestor = "";
		}
		
		if (father != null){
			this.father = father.toString();
		}else{
			this.father = "";
		}
		
		L.debug( "isFiller=" + isFiller );
		
		// String.valueOf turns a null argument into "null", so null gives false; an Integer -1 and
		// the string "-1" both give true, but "-1 " with a space, or any other value, gives false.
		this.filler = "-1".equals(String.valueOf(isFiller));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getStartRow() {
		return startRow;
	}

	public void setStartRow(String startRow) {
		this.startRow = startRow;
	}

	public String getAncestor() {
		return ancestor;
	}

	public void setAncestor(String ancestor) {
		this.ancestor = ancestor;
	}

	public String getFather() {
		return father;
	}

	public void setFather(String father) {
		this.father = father;
	}

	public boolean isFiller() {
		return filler;
	}

	public void setFiller(boolean filler) {
		this.filler = filler;
	}

	public boolean isGlobal() {
		return isGlobal;
	}

	public void setGlobal(boolean isGlobal) {
		this.isGlobal = isGlobal;
	}
}
