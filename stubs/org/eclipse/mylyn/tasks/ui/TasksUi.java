// Stand-in for Mylyn's TasksUi: the repository manager and the installed connectors by kind.
package org.eclipse.mylyn.tasks.ui;

import org.eclipse.mylyn.internal.tasks.core.TaskRepositoryManager;
import org.eclipse.mylyn.internal.tasks.ui.TasksUiPlugin;
import org.eclipse.mylyn.tasks.core.AbstractRepositoryConnector;

public class TasksUi {

	public static TaskRepositoryManager getRepositoryManager() {
		return TasksUiPlugin.getRepositoryManager();
	}

	public static AbstractRepositoryConnector getRepositoryConnector(String kind) {
		return getRepositoryManager().getRepositoryConnector(kind);
	}
}
