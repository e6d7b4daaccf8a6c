// Stand-in for Mylyn's task repository: its kind, URL and properties (label, credentials, time zone).
package org.eclipse.mylyn.tasks.core;

import java.util.HashMap;
import java.util.Map;

public class TaskRepository {

	private final String kind;
	private final String repositoryUrl;
	private final Map<String, String> properties = new HashMap<String, String>();

	/**
	 * version and encoding are ignored here, unlike Mylyn's TaskRepository, which keeps both.
	 */
	public TaskRepository(String kind, String repositoryUrl, String version, String encoding, String timeZoneId) {
		this.kind = kind;
		this.repositoryUrl = repositoryUrl;
		setTimeZoneId(timeZoneId);
	}

	public String getConnectorKind() {
		return kind;
	}

	public String getRepositoryUrl() {
		return repositoryUrl;
	}

	public void setRepositoryLabel(String label) {
		setProperty("label", label);
	}

	public void setAuthenticationCredentials(String userName, String password) {
		setProperty("user", userName);
		setProperty("password", password);
	}

	public void setTimeZoneId(String timeZoneId) {
		setProperty("timezone", timeZoneId);
	}

	public void setProperty(String key, String value) {
		properties.put(key, value);
	}

	public String getProperty(String key) {
		return properties.get(key);
	}
}
