// Stand-in for the ereviewboard connector's review request status.
package org.review_board.ereviewboard.core.model;

import org.review_board.ereviewboard.core.exception.ReviewboardException;

public enum ReviewRequestStatus {
	PENDING("Pending"), SUBMITTED("Submitted"), DISCARDED("Discarded");

	private final String displayname;

	ReviewRequestStatus(String displayname) {
		this.displayname = displayname;
	}

	public String getDisplayname() {
		return displayname;
	}

	/** The status for its query value, such as "pending". */
	public static ReviewRequestStatus parse(String value) throws ReviewboardException {
		for (ReviewRequestStatus status : values()) {
			if (status.name().equalsIgnoreCase(value)) {
				return status;
			}
		}
		throw new ReviewboardException("Unknown status: " + value);
	}
}
