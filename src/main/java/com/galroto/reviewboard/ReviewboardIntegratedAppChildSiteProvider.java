/*
 * Builds Review Board child sites for a site and its projects through two calls that share state
 * and must run in order. The site-level getChildSites keeps enabled components whose base URL ends
 * in "/rb/", resolves each to a plug id over SOAP, and records the ids per site plus an id-to-row
 * map. providesChildSitesForProjects reads the per-site list. The project-level getChildSites
 * matches linked components against those ids, builds a ReviewBoardSite with its view URL and
 * permissions, and keeps only sites that can be viewed.
 */
package com.galroto.reviewboard;

import com.galroto.desktop.IGalroToSite;
import com.galroto.ee.IIntegratedAppChildSiteProvider;
import com.galroto.ee.ProjectSite;
import com.galroto.ee.SourceForgeSite;
import com.galroto.ee.SourceForgeSiteProvider;
import com.galroto.ee.webclient.SoapClient;
import com.galroto.teamforge.api.pluggable.LinkPluggableComponentRow;
import com.galroto.teamforge.api.pluggable.PluggableComponentRow;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewboardIntegratedAppChildSiteProvider implements
		IIntegratedAppChildSiteProvider {

	/**
	 * Per-site plug id lists; each site-level call replaces the entry for its site.
	 */
	private Map<SourceForgeSite, List<String>> pluggableComponentMap = new HashMap<SourceForgeSite, List<String>>();
	/**
	 * Keyed by plug id alone, so a later site whose component resolves to the same id replaces the
	 * stored row.
	 */
	private Map<String, PluggableComponentRow> plugIdMap = new HashMap<String, PluggableComponentRow>();

	public IGalroToSite[] getChildSites(SourceForgeSite sourceForgeSite,
			PluggableComponentRow[] pluggableComponents) {
		// Without the connector nothing is recorded, so providesChildSitesForProjects stays false
		// for that site.
		if (!SourceForgeSiteProvider.isReviewboardConnectorInstalled()) {
			return null;
		}

		List<String> plugIdList = new ArrayList<String>();
		for (PluggableComponentRow pluggableComponent : pluggableComponents) {
			if (pluggableComponent.getEnabled()) {
				if (pluggableComponent.getBaseurl() != null
						&& pluggableComponent.getBaseurl().endsWith("/rb/")) {
					SoapClient soapClient = SoapClient
							.getSoapClient(sourceForgeSite);
					try {

						String plugId = soapClient
								.getConnection()
								.getIntegratedAppClient(false)
								.getPlugIdByBaseUrl(
										pluggableComponent.getBaseurl());
						// A component that resolves to no plug id is skipped and never matched
						// later.
						if (plugId != null) {
							plugIdList.add(plugId);
							plugIdMap.put(plugId, pluggableComponent);
						}
					} catch (RemoteException e) {
						com.galroto.desktop.Activator.handleError(e);
					}
				}
			}
		}

		// Stored even when empty, so a site with no matching components reports false from
		// providesChildSitesForProjects.
		pluggableComponentMap.put(sourceForgeSite, plugIdList);

		// Always null; the recorded state is used later by the project-level overload.
		return null;
	}

	public boolean providesChildSitesForProjects(
			SourceForgeSite sourceForgeSite) {
		List<String> plugIdList = pluggableComponentMap.get(sourceForgeSite);
		if (plugIdList != null && plugIdList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public IGalroToSite[] getChildSites(ProjectSite projectSite,
			LinkPluggableComponentRow[] linkPluggableComponents,
			boolean hideSourceCode) {
		List<IGalroToSite> childSiteList = new ArrayList<IGalroToSite>();
		// When source code is hidden, nothing is built and an empty array is returned.
		if (hideSourceCode == false) {
			SoapClient soapClient = SoapClient.getSoapClient(projectSite
					.getSourceForgeSite());
			List<String> plugIdList = pluggableComponentMap.get(projectSite
					.getSourceForgeSite());
			if (plugIdList != null && plugIdList.size() > 0) {
				for (LinkPluggableComponentRow linkPluggableComponent : linkPluggableComponents) {
					if (plugIdList.contains(linkPluggableComponent
							.getIntegratedAppId())) {
						PluggableComponentRow pluggableComponent = plugIdMap
								.get(linkPluggableComponent.getIntegratedAppId());
						ReviewBoardSite reviewBoardSite = new ReviewBoardSite(
								pluggableComponent, linkPluggableComponent,
								projectSite);
						StringBuffer url = new StringBuffer(projectSite
								.getSourceForgeSite().getSiteUrl());
						if (!projectSite.getSourceForgeSite().getSiteUrl()
								.endsWith("/")) {
							url.append("/");
						}
						url.append("sf/pluggable/do/viewPluggableComponent/"
								+ projectSite.getProject().getPath() + "/"
								+ linkPluggableComponent
										.getProjIntegratedAppId());
						reviewBoardSite.setSiteUrl(url.toString());

						try {
							List<String> permissions = soapClient
									.getConnection()
									.getRbacClient()
									.getIntegratedAppPermissionsForProject(
											projectSite.getProjectId(),
											linkPluggableComponent
													.getProjIntegratedAppId());
							reviewBoardSite.setPermissions(permissions);
						} catch (RemoteException e) {
							com.galroto.desktop.Activator.handleError(e);
						}

						if (reviewBoardSite.canView()) {
							childSiteList.add(reviewBoardSite);
						}
					}
				}
			}
		}
		// Always returns an array, empty when nothing matched, never null.
		IGalroToSite[] childSiteArray = new IGalroToSite[childSiteList
				.size()];
		childSiteList.toArray(childSiteArray);
		return childSiteArray;
	}

}
