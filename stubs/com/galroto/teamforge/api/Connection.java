// Stand-in for the team server's SOAP API: an in-memory team server that serves as its integrated-app
// and RBAC clients. The caller puts in the integrated apps and the permissions granted on projects.
package com.galroto.teamforge.api;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Connection {

	private final Map<String, String> plugIdsByBaseUrl = new HashMap<String, String>();
	private final Map<String, Map<String, List<String>>> permissionsByProject = new HashMap<String, Map<String, List<String>>>();

	public void addIntegratedApp(String baseUrl, String plugId) {
		plugIdsByBaseUrl.put(baseUrl, plugId);
	}

	public void grantPermissions(String projectId, String projIntegratedAppId, List<String> permissions) {
		permissionsByProject.computeIfAbsent(projectId, id -> new HashMap<String, List<String>>())
				.put(projIntegratedAppId, permissions);
	}

	public Connection getIntegratedAppClient(boolean cached) {
		return this;
	}

	public Connection getRbacClient() {
		return this;
	}

	/** The plug id of the integrated app registered under the base URL, or null. */
	public String getPlugIdByBaseUrl(String baseUrl) throws RemoteException {
		return plugIdsByBaseUrl.get(baseUrl);
	}

	public List<String> getIntegratedAppPermissionsForProject(String projectId, String projIntegratedAppId)
			throws RemoteException {
		Map<String, List<String>> permissions = permissionsByProject.get(projectId);
		if (permissions == null) {
			throw new RemoteException("No such project: " + projectId);
		}
		return permissions.getOrDefault(projIntegratedAppId, new ArrayList<String>());
	}
}
