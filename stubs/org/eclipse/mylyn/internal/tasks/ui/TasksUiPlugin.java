// Stand-in for Mylyn's tasks UI plug-in: the one repository manager.
package org.eclipse.mylyn.internal.tasks.ui;

import org.eclipse.mylyn.internal.tasks.core.TaskRepositoryManager;

public class TasksUiPlugin {

	private static final TaskRepositoryManager repositoryManager = new TaskRepositoryManager();

	public static TaskRepositoryManager getRepositoryManager() {
		return repositoryManager;
	}
}
