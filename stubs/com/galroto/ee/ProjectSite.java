// Stand-in for the host's project node under a team site; it holds the project's id and path itself.
package com.galroto.ee;

public class ProjectSite extends AbstractSourceForgeSite {

	private String projectId;
	private String path;

	public ProjectSite(SourceForgeSite sourceForgeSite, String projectId, String path) {
		setParent(sourceForgeSite);
		this.projectId = projectId;
		this.path = path;
	}

	public String getProjectId() {
		return projectId;
	}

	/** The project row; here the node holds its fields. */
	public ProjectSite getProject() {
		return this;
	}

	public String getPath() {
		return path;
	}
}
