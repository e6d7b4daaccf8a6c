/*
 * Top-level Review Board node for one integrated component, built from its component row and link
 * row, with the repository URL derived once at construction. Expanding it makes sure a matching
 * Mylyn task repository exists and obtains a Review Board client for it. It stores that client and
 * creates the three status categories, whose descendants read client and URL back through their
 * parent chain. Permissions are set from outside and are consulted only by hasPermission and
 * canView.
 */
package com.galroto.reviewboard;

import com.galroto.desktop.IGalroToSite;
import com.galroto.ee.AbstractSourceForgeSite;
import com.galroto.teamforge.api.pluggable.LinkPluggableComponentRow;
import com.galroto.teamforge.api.pluggable.PluggableComponentRow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.mylyn.internal.tasks.core.TaskRepositoryManager;
import org.eclipse.mylyn.internal.tasks.ui.TasksUiPlugin;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.swt.graphics.Image;
import org.review_board.ereviewboard.core.ReviewboardClientManager;
import org.review_board.ereviewboard.core.ReviewboardRepositoryConnector;
import org.review_board.ereviewboard.core.client.ReviewboardClient;

public class ReviewBoardSite extends AbstractSourceForgeSite {

	private PluggableComponentRow pluggableComponentRow;
	private LinkPluggableComponentRow linkPluggableComponentRow;
	
	private String repositoryUrl; 
	private List<String> permissions;
	
	/**
	 * Null until getChildSites runs; every descendant's getReviewboardClient ends here, so
	 * descendants must not query before this node has been expanded.
	 */
	private ReviewboardClient reviewboardClient;

	public ReviewBoardSite(PluggableComponentRow pluggableComponentRow, LinkPluggableComponentRow linkPluggableComponentRow, IGalroToSite parent) {
		super();
		super.setParent(parent);
		this.pluggableComponentRow = pluggableComponentRow;
		this.linkPluggableComponentRow = linkPluggableComponentRow;
		String projectPath = linkPluggableComponentRow.getProjectPathString();
		// Keeps the project path after its first dot, e.g. base "B/" with path "projects.alpha"
		// gives "B/s/alpha"; a path with no dot has indexOf -1, so the whole path is used.
		this.repositoryUrl = pluggableComponentRow.getBaseurl() + "s/" + projectPath.substring(projectPath.indexOf(".") + 1);
	}

	public String getText() {
		return pluggableComponentRow.getName();
	}

	public boolean hasChildren() {
		return true;
	}

	protected IGalroToSite [] getChildSites() {

		// Looks up an already registered repository for this URL, so settings from an earlier
		// expansion or made by the user are reused.
		TaskRepository reviewBoardRepository = TasksUiPlugin.getRepositoryManager().getRepository(repositoryUrl);
		if (reviewBoardRepository == null) {
			// A missing repository is created with the source-forge site's user, password and time
			// zone, registered under the URL with slashes stripped and labelled with the full URL.
			// It is then added to the Mylyn manager so later lookups find it.
			reviewBoardRepository = new TaskRepository("reviewboard", TaskRepositoryManager.stripSlashes(repositoryUrl), "unknown", "UTF-8", "");
			reviewBoardRepository.setRepositoryLabel(repositoryUrl);
			reviewBoardRepository.setAuthenticationCredentials(getSourceForgeSite().getUser(), getSourceForgeSite().getPassword());
			reviewBoardRepository.setProperty("org.eclipse.mylyn.tasklist.repositories.anonymous", "false");
			reviewBoardRepository.setTimeZoneId(getSourceForgeSite().getTimeZone());
			reviewBoardRepository.setProperty("category", "org.eclipse.mylyn.category.review");
			TasksUi.getRepositoryManager().addRepository(reviewBoardRepository);
		}
		
		// The cast assumes the connector registered for the "reviewboard" kind is the ereviewboard
		// connector.
		ReviewboardRepositoryConnector connector = (ReviewboardRepositoryConnector) TasksUi.getRepositoryConnector("reviewboard");
		ReviewboardClientManager clientManager = connector.getClientManager();
		// Each expansion replaces the stored client with the one the manager returns for this
		// repository.
		reviewboardClient = clientManager.getClient(reviewBoardRepository);

		List<IGalroToSite> childList = new ArrayList<IGalroToSite>();
		
		ReviewBoardQueryCategorySite pendingReviews = new ReviewBoardQueryCategorySite(ReviewBoardQueryCategorySite.STATUS_PENDING);
		pendingReviews.setParent(this);
		childList.add(pendingReviews);
		
		ReviewBoardQueryCategorySite submittedReviews = new ReviewBoardQueryCategorySite(ReviewBoardQueryCategorySite.STATUS_SUBMITTED);
		submittedReviews.setParent(this);
		childList.add(submittedReviews);

		ReviewBoardQueryCategorySite discardedReviews = new ReviewBoardQueryCategorySite(ReviewBoardQueryCategorySite.STATUS_DISCARDED);
		discardedReviews.setParent(this);
		childList.add(discardedReviews);
		
		IGalroToSite [] childSites = new IGalroToSite[childList.size()];
		childList.toArray(childSites);
		return childSites;
	}

	public Image getImage() {
		return com.galroto.ee.Activator.getDefault().getImageRegistry().get("reviewboard-icon.png");
	}
	
	public PluggableComponentRow getPluggableComponentRow(){
		return pluggableComponentRow;
	}
	public LinkPluggableComponentRow getLinkPluggableComponentRow(){
		return linkPluggableComponentRow;
	}
	
	public String getRepositoryUrl() {
		return repositoryUrl;
	}
	
	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}
		
	/**
	 * Exact string match; with no permissions set the result is false.
	 */
	public boolean hasPermission(String permission) {
		if ((permissions != null) && permissions.contains(permission)) {
			return true;
		}
		return false;
	}
	
	/**
	 * True as soon as any permission name contains the case-sensitive substring "View", e.g.
	 * "ViewReviews"; null or empty permissions give false.
	 */
	public boolean canView() {
		
		if (permissions != null) {
			Iterator iterator = permissions.iterator();
			while (iterator.hasNext()) {
				String permission = (String)iterator.next();
				if (permission.contains("View")) {
					return true;
				}
			}
		}
		return false;
	}
	
	public ReviewboardClient getReviewboardClient() {
		return reviewboardClient;
	}

} // end class ReviewBoardSite
