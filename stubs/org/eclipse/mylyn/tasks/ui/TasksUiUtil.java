// Stand-in for Mylyn's TasksUiUtil: opening a task prints the URL that the task editor would open.
package org.eclipse.mylyn.tasks.ui;

public class TasksUiUtil {

	public static void openTask(String url) {
		System.out.println("Open task editor: " + url);
	}
}
