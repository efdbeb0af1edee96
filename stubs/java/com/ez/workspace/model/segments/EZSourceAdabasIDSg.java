// Stand-in for the host workbench's id segment of an Adabas file: identified by its listed name,
// keeps file name, database name and file number.
package com.ez.workspace.model.segments;

/**
 * Id segment of an Adabas file.
 */
public class EZSourceAdabasIDSg extends EZSourceResourceIDSg {

	private String dbName;
	private String fileName;
	private Integer number;

	/**
	 * @param name
	 *            listed name of the file (file and database name)
	 */
	public EZSourceAdabasIDSg(String name) {
		super(name);
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @param number
	 *            Adabas file id
	 */
	public void setNumber(Integer number) {
		this.number = number;
	}

	@Override
	public String toString() {
		return super.toString() + "{file=" + fileName + ", db=" + dbName + ", number=" + number + "}";
	}
}
