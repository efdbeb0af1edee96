// Stand-in for the host workbench's project description: name and the kind flags of a project,
// compared by value.
package com.ez.mainframe.model;

import java.util.Objects;

/**
 * A workspace project: its name and kind.
 */
public class ProjectInfo {

	private final String name;
	private final boolean eclipse;
	private final boolean vme;
	private final boolean idmsxDbVME;

	/**
	 * @param name
	 *            project name
	 * @param eclipse
	 *            true for an Eclipse (non-mainframe) project
	 * @param vme
	 *            true for a VME project
	 * @param idmsxDbVME
	 *            true when the IDMS records/sets of the project are IDMSX ones
	 */
	public ProjectInfo(String name, boolean eclipse, boolean vme, boolean idmsxDbVME) {
		this.name = name;
		this.eclipse = eclipse;
		this.vme = vme;
		this.idmsxDbVME = idmsxDbVME;
	}

	public String getName() {
		return name;
	}

	public boolean isEclipse() {
		return eclipse;
	}

	public boolean isVME() {
		return vme;
	}

	public boolean isIDMSXDbVMEProject() {
		return idmsxDbVME;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ProjectInfo)) {
			return false;
		}
		ProjectInfo other = (ProjectInfo) obj;
		return Objects.equals(name, other.name) && eclipse == other.eclipse && vme == other.vme
				&& idmsxDbVME == other.idmsxDbVME;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, eclipse, vme, idmsxDbVME);
	}

	@Override
	public String toString() {
		return "ProjectInfo[" + name + (eclipse ? ", eclipse" : "") + (vme ? ", VME" : "")
				+ (idmsxDbVME ? ", IDMSX" : "") + "]";
	}
}
