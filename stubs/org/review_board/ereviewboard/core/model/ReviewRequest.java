// Stand-in for the ereviewboard connector's review request model.
package org.review_board.ereviewboard.core.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReviewRequest {
	private int id;
	private String summary;
	private String description;
	private String testingDone;
	private boolean isPublic;
	private List<String> bugsClosed = new ArrayList<String>();
	private String branch;
	private List<String> targetGroups = new ArrayList<String>();
	private List<String> targetPeople = new ArrayList<String>();
	private String submitter;
	private Date timeAdded;
	private Date lastUpdated;
	private ReviewRequestStatus status;
	private Integer changeNumber;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTestingDone() {
		return testingDone;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public List<String> getBugsClosed() {
		return bugsClosed;
	}

	public void setBugsClosed(List<String> bugsClosed) {
		this.bugsClosed = bugsClosed;
	}

	public String getBranch() {
		return branch;
	}

	public void setTargetGroups(List<String> targetGroups) {
		this.targetGroups = targetGroups;
	}

	public List<String> getTargetPeople() {
		return targetPeople;
	}

	public void setTargetPeople(List<String> targetPeople) {
		this.targetPeople = targetPeople;
	}

	public String getSubmitter() {
		return submitter;
	}

	public void setSubmitter(String submitter) {
		this.submitter = submitter;
	}

	public Date getTimeAdded() {
		return timeAdded;
	}

	public void setTimeAdded(Date timeAdded) {
		this.timeAdded = timeAdded;
	}

	public Date getLastUpdated() {
		return lastUpdated;
	}

	public ReviewRequestStatus getStatus() {
		return status;
	}

	public void setStatus(ReviewRequestStatus status) {
		this.status = status;
	}

	public String getBugsClosedText() {
		return String.join(", ", bugsClosed);
	}

	public String getTargetGroupsText() {
		return String.join(", ", targetGroups);
	}

	public String getTargetPeopleText() {
		return String.join(", ", targetPeople);
	}

	public String getChangeNumberText() {
		return changeNumber == null ? "" : changeNumber.toString();
	}
}
