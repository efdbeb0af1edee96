// Stand-in for the host workbench's kinds of result elements, each with a display name.
package com.ez.mainframe.data.results;

/**
 * Kind of an element found by an analysis (program-related resources).
 */
public enum ResultElementType {
	ADABAS("Adabas File"),
	ADS_MAP("ADS Map"),
	BMS_MAP("BMS Map"),
	CL_FILE("CL File"),
	DAL("DAL"),
	DATACOM_TABLE("Datacom Table"),
	DBI_TABLE("DBI Table"),
	FILE("File"),
	IDMS_RECORD("IDMS Record"),
	IDMS_SET("IDMS Set"),
	JCL_JOB("JCL Job"),
	MQ_MANAGER("MQ Queue Manager"),
	MQ_QUEUE("MQ Queue"),
	NATURAL_MAP("Natural Map"),
	PRINTER_FILE("Printer File"),
	SMART_SCREEN("SMART Screen"),
	SQL_TABLE("SQL Table"),
	TPMSX_MAP("TPMSX Map"),
	TRANSACTION("Transaction"),
	UNKNOWN("Unknown");

	private final String displayName;

	ResultElementType(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the name shown for this kind
	 */
	public String getDisplayName() {
		return displayName;
	}
}
