// Stand-in for the team server's SOAP row of a project's link to a pluggable component.
package com.galroto.teamforge.api.pluggable;

public class LinkPluggableComponentRow {

	private String integratedAppId;
	private String projIntegratedAppId;
	private String projectPathString;

	public LinkPluggableComponentRow(String integratedAppId, String projIntegratedAppId, String projectPathString) {
		this.integratedAppId = integratedAppId;
		this.projIntegratedAppId = projIntegratedAppId;
		this.projectPathString = projectPathString;
	}

	public String getIntegratedAppId() {
		return integratedAppId;
	}

	public String getProjIntegratedAppId() {
		return projIntegratedAppId;
	}

	public String getProjectPathString() {
		return projectPathString;
	}
}
