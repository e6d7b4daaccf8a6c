// Stand-in for the ereviewboard client of one repository. It answers a review-request query string
// ("?status=S&max-results=N[&from-user=U|&to-user=U]") from the in-memory ReviewboardServer.
package org.review_board.ereviewboard.core.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.review_board.ereviewboard.core.exception.ReviewboardException;
import org.review_board.ereviewboard.core.model.ReviewRequest;
import org.review_board.ereviewboard.core.model.ReviewRequestStatus;

public class ReviewboardClient {

	private final TaskRepository repository;
	private boolean repositoryData;

	public ReviewboardClient(TaskRepository repository) {
		this.repository = repository;
	}

	/**
	 * Filters the in-memory ReviewboardServer list instead of sending the query to a Review Board
	 * server. status=all is accepted by Review Board's web API, but it throws ReviewboardException
	 * here, as does a query with no status.
	 */
	public List<ReviewRequest> getReviewRequests(String query, int limit, IProgressMonitor monitor)
			throws ReviewboardException {
		Map<String, String> parameters = new HashMap<String, String>();
		for (String parameter : query.replaceFirst("^\\?", "").split("&")) {
			String[] pair = parameter.split("=", 2);
			parameters.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		ReviewRequestStatus status = ReviewRequestStatus.parse(parameters.get("status"));
		int max = Math.min(limit, Integer.parseInt(parameters.getOrDefault("max-results", Integer.toString(limit))));
		String fromUser = parameters.get("from-user");
		String toUser = parameters.get("to-user");

		List<ReviewRequest> result = new ArrayList<ReviewRequest>();
		for (ReviewRequest reviewRequest : ReviewboardServer.getReviewRequests(repository.getRepositoryUrl())) {
			if (result.size() < max && reviewRequest.getStatus() == status
					&& (fromUser == null || fromUser.equals(reviewRequest.getSubmitter()))
					&& (toUser == null || reviewRequest.getTargetPeople().contains(toUser))) {
				result.add(reviewRequest);
			}
		}
		return result;
	}

	public boolean hasRepositoryData() {
		return repositoryData;
	}

	/** Loads the repository's data (users, groups, repositories); here there is nothing more to fetch. */
	public void refreshRepositoryData() {
		System.out.println("Repository data loaded: " + repository.getRepositoryUrl());
		repositoryData = true;
	}
}
