// Stand-in for Mylyn's repository manager: the registered repositories and the installed connectors.
package org.eclipse.mylyn.internal.tasks.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;
import org.eclipse.mylyn.tasks.core.TaskRepository;

public class TaskRepositoryManager {

	private final List<TaskRepository> repositories = new ArrayList<TaskRepository>();
	private final Map<String, AbstractRepositoryConnector> connectors = new HashMap<String, AbstractRepositoryConnector>();

	public static String stripSlashes(String url) {
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	public synchronized void addRepository(TaskRepository repository) {
		repositories.add(repository);
	}

	public synchronized TaskRepository getRepository(String url) {
		for (TaskRepository repository : repositories) {
			if (repository.getRepositoryUrl().equals(url)) {
				return repository;
			}
		}
		return null;
	}

	/**
	 * Unlike Mylyn, which searches only that kind's repositories, this stub takes the first URL
	 * match of any kind, then checks its kind.
	 */
	public TaskRepository getRepository(String kind, String url) {
		TaskRepository repository = getRepository(url);
		return repository != null && repository.getConnectorKind().equals(kind) ? repository : null;
	}

	public synchronized void addRepositoryConnector(AbstractRepositoryConnector connector) {
		connectors.put(connector.getConnectorKind(), connector);
	}

	public synchronized AbstractRepositoryConnector getRepositoryConnector(String kind) {
		return connectors.get(kind);
	}
}
