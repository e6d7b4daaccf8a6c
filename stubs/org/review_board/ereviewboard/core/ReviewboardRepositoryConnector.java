// Stand-in for the ereviewboard connector: kind "reviewboard" and its client manager.
package org.review_board.ereviewboard.core;

import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;

public class ReviewboardRepositoryConnector extends AbstractRepositoryConnector {

	private final ReviewboardClientManager clientManager = new ReviewboardClientManager();

	public String getConnectorKind() {
		return "reviewboard";
	}

	public ReviewboardClientManager getClientManager() {
		return clientManager;
	}
}
