// Stand-in for the Review Board server: the review requests it holds, by repository URL, in memory.
package org.review_board.ereviewboard.core.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.review_board.ereviewboard.core.model.ReviewRequest;

public class ReviewboardServer {

	private static final Map<String, List<ReviewRequest>> reviewRequests = new HashMap<String, List<ReviewRequest>>();

	public static synchronized void addReviewRequest(String repositoryUrl, ReviewRequest reviewRequest) {
		reviewRequests.computeIfAbsent(repositoryUrl, url -> new ArrayList<ReviewRequest>()).add(reviewRequest);
	}

	public static synchronized List<ReviewRequest> getReviewRequests(String repositoryUrl) {
		return new ArrayList<ReviewRequest>(reviewRequests.getOrDefault(repositoryUrl, new ArrayList<ReviewRequest>()));
	}
}
