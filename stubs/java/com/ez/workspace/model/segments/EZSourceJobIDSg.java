// Stand-in for the host workbench's id segment of a JCL job: identified by job name, job id and
// member name; keeps type, control card, sheet id and the deleted flag.
package com.ez.workspace.model.segments;

/**
 * Id segment of a JCL job.
 */
public class EZSourceJobIDSg extends EZSourceResourceIDSg {

	private final Integer jobId;
	private final int type;
	private final String memberName;
	private final String controlCard;
	private final Integer sheetId;
	private boolean deleted;

	/**
	 * @param jobName
	 *            job name
	 * @param jobId
	 *            job id as numeric text
	 * @param type
	 *            resource type (22)
	 * @param memberName
	 *            member name, may be null or empty
	 * @param controlCard
	 *            control card, may be null
	 * @param sheetId
	 *            sheet id, may be null
	 */
	public EZSourceJobIDSg(String jobName, String jobId, int type, String memberName, String controlCard,
			Integer sheetId) {
		super(jobName);
		this.jobId = Integer.valueOf(jobId.trim());
		this.type = type;
		this.memberName = memberName;
		this.controlCard = controlCard;
		this.sheetId = sheetId;
	}

	public String getJobName() {
		return getResourceName();
	}

	public Integer getJobId() {
		return jobId;
	}

	public String getMemberName() {
		return memberName;
	}

	/**
	 * @return the job name followed by the member name in brackets, e.g. "PAYJOB(PAYMEM)"; the job
	 *         name alone when the member name is empty or equals it (ignoring case)
	 */
	public String getJobExpandedName() {
		String name = getResourceName();
		if (memberName != null && !memberName.trim().isEmpty() && !memberName.equalsIgnoreCase(name)) {
			return name + "(" + memberName + ")";
		}
		return name;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	@Override
	protected Object[] identity() {
		return new Object[] { getResourceName(), jobId, memberName };
	}

	@Override
	public String toString() {
		return super.toString() + "{type=" + type + ", controlCard=" + controlCard + ", sheet=" + sheetId
				+ (deleted ? ", deleted" : "") + "}";
	}
}
