// Stand-in for the host's site provider: whether Mylyn has the "reviewboard" connector, and opening a
// URL, which here prints what the host would open.
package com.galroto.ee;

import org.eclipse.mylyn.tasks.ui.TasksUi;

public class SourceForgeSiteProvider {

	private static final SourceForgeSiteProvider instance = new SourceForgeSiteProvider();

	public static SourceForgeSiteProvider getInstance() {
		return instance;
	}

	public static boolean isReviewboardConnectorInstalled() {
		return TasksUi.getRepositoryConnector("reviewboard") != null;
	}

	public void openTask(SourceForgeSite sourceForgeSite, String url) {
		System.out.println("Open task on " + sourceForgeSite.getText() + ": " + url);
	}
}
