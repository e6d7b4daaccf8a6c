// Stand-in for the ereviewboard UI helper that loads a client's repository data.
package org.review_board.ereviewboard.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.review_board.ereviewboard.core.client.ReviewboardClient;

public class ReviewboardUiUtil {

	public static void refreshRepositoryData(ReviewboardClient client, boolean force, IProgressMonitor monitor) {
		client.refreshRepositoryData();
	}
}
