// Stand-in for the ereviewboard client manager: one client per task repository.
package org.review_board.ereviewboard.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.review_board.ereviewboard.core.client.ReviewboardClient;

public class ReviewboardClientManager {

	private final Map<TaskRepository, ReviewboardClient> clients = new HashMap<TaskRepository, ReviewboardClient>();

	public synchronized ReviewboardClient getClient(TaskRepository repository) {
		return clients.computeIfAbsent(repository, ReviewboardClient::new);
	}
}
