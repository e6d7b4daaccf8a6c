/*
 * Leaf node for a single review request fetched by a query node. It labels itself with the request
 * id and summary, builds two URLs from the repository URL obtained through its
 * ReviewBoardQuerySite parent, and opens the request in the Mylyn task editor on double click. For
 * the properties view it exposes a shared descriptor list and maps each property key to a string
 * taken from the request, using empty strings for several missing values. openBugs opens each bug
 * the request closes through the site provider.
 */
package com.galroto.reviewboard;

import com.galroto.ee.AbstractSourceForgeSite;
import com.galroto.ee.SourceForgeSiteProvider;
import com.galroto.teamforge.api.pluggable.LinkPluggableComponentRow;
import com.galroto.teamforge.api.pluggable.PluggableComponentRow;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.mylyn.tasks.ui.TasksUiUtil;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.review_board.ereviewboard.core.ReviewboardRepositoryConnector;
import org.review_board.ereviewboard.core.client.ReviewboardClient;
import org.review_board.ereviewboard.core.model.ReviewRequest;
import org.review_board.ereviewboard.ui.ReviewboardUiUtil;

public class ReviewSite extends AbstractSourceForgeSite {

	/**
	 * Set once at construction; every label, URL and property value is read from it.
	 */
	private ReviewRequest reviewRequest;

	public ReviewSite(ReviewRequest reviewRequest) {
		this.reviewRequest = reviewRequest;
	}

	public String getText() {
		// Example: id 12 with summary "Fix login" shows "12 - Fix login".
		return reviewRequest.getId() + " - " + reviewRequest.getSummary();
	}

	public Image getImage() {
		return com.galroto.ee.Activator.getDefault().getImageRegistry().get("review.gif");
	}
	
	public String getSiteUrl() {
		String connectionUrl = getRepositoryUrl();
		// Swaps every "/rb/" for the pluggable-component viewer path and appends the review path
		// and link id, e.g. "B/rb/s/alpha", id 12 and link id A give
		// "B/sf/pluggable/do/viewPluggableComponent/s/alpha/r/12/?linkid=A". replaceAll takes a
		// regular expression, but this pattern holds no special characters.
		return connectionUrl.replaceAll("/rb/", "/sf/pluggable/do/viewPluggableComponent/") + "/r/" + reviewRequest.getId() + "/?linkid=" + getLinkPluggableComponentRow().getProjIntegratedAppId();
	}

	public String getEditorUrl() {
		String connectionUrl = getRepositoryUrl();
		// Direct review path on the repository, e.g. "B/s/alpha/r/12/"; this is the URL handed to
		// the task editor.
		return connectionUrl + "/r/" + reviewRequest.getId() + "/";
	}
	
	public String getRepositoryUrl() {
		// The parent must be a ReviewBoardQuerySite or the cast throws; URL and rows come from the
		// top ReviewBoardSite two more parent hops up.
		return ((ReviewBoardQuerySite)getParent()).getRepositoryUrl();
	}
	
    public PluggableComponentRow getPluggableComponentRow(){
        return ((ReviewBoardQuerySite)getParent()).getPluggableComponentRow();
    }
   
    public LinkPluggableComponentRow getLinkPluggableComponentRow(){
    	return ((ReviewBoardQuerySite)getParent()).getLinkPluggableComponentRow();
    }
    
    public void doubleClick(StructuredViewer viewer) {
    	// Looks the repository up by kind and URL so the client's repository data can be loaded
    	// before the editor opens.
    	TaskRepository repository = TasksUi.getRepositoryManager().getRepository("reviewboard", getRepositoryUrl());
    	if (repository != null) {
    		try {
    			ReviewboardRepositoryConnector connector = (ReviewboardRepositoryConnector) TasksUi.getRepositoryConnector("reviewboard");
    			ReviewboardClient client = connector.getClientManager().getClient(repository);
    			// Repository data is refreshed only when the client has none yet; any exception
    			// here is ignored and the editor still opens.
    			if (!client.hasRepositoryData()) {
    				ReviewboardUiUtil.refreshRepositoryData(client, true, null);
    			}
    		} catch (Exception e) {
    			// can't get repository data
    		}
    	}
    	// Runs whether or not the repository was found or its data loaded.
    	TasksUiUtil.openTask(getEditorUrl());
    }
    
    
    
    
    /////////////////////////// Properties View ///////////////////
    
	public static String P_ID_ID = "id";
	/**
	 * Each display name pairs with the P_ID_ key declared just before it; the key is what
	 * getPropertyValue matches on.
	 */
	public static String P_ID = "Review ID";
	public static String P_ID_PUBLIC = "public";
	public static String P_PUBLIC = "Public";
	public static String P_ID_SUMMARY = "summary";
	public static String P_SUMMARY = "Summary";
	public static String P_ID_TESTING_DONE = "testingDone";
	public static String P_TESTING_DONE = "Testing done";
	public static String P_ID_BUGS_CLOSED = "bugsClosed";
	public static String P_BUGS_CLOSED = "Bugs closed";
	public static String P_ID_BRANCH = "branch";
	public static String P_BRANCH = "Branch";
	public static String P_ID_TARGET_GROUPS = "targetGroups";
	public static String P_TARGET_GROUPS = "Target groups";
	public static String P_ID_TARGET_PEOPLE = "targetPeople";
	public static String P_TARGET_PEOPLE = "Target people";
	public static String P_ID_SUBMITTER = "submitter";
	public static String P_SUBMITTER = "Submitter";
	public static String P_ID_TIME_ADDED = "timeAdded";
	public static String P_TIME_ADDED = "Time added";
	public static String P_ID_LAST_UPDATED = "lastUpdated";
	public static String P_LAST_UPDATED = "Last updated";
	public static String P_ID_STATUS = "status";
	public static String P_STATUS = "Status";
	public static String P_ID_CHANGE_NUMBER = "changeNumber";
	public static String P_CHANGE_NUMBER = "Change number";

	/**
	 * Built once when the class loads and shared by every instance: it starts with the entries of
	 * the inherited descriptors list, then adds the review-specific descriptors in the order
	 * below.
	 */
	public static List<PropertyDescriptor> customDescriptors = new ArrayList<PropertyDescriptor>();
	static {
		customDescriptors.addAll(descriptors);
		customDescriptors.add(new PropertyDescriptor(P_ID_ID, P_ID));
		customDescriptors.add(new PropertyDescriptor(P_ID_PUBLIC, P_PUBLIC));
		customDescriptors.add(new PropertyDescriptor(P_ID_SUMMARY, P_SUMMARY));
		customDescriptors.add(new PropertyDescriptor(P_ID_TESTING_DONE, P_TESTING_DONE));
		customDescriptors.add(new PropertyDescriptor(P_ID_BUGS_CLOSED, P_BUGS_CLOSED));
		customDescriptors.add(new PropertyDescriptor(P_ID_BRANCH, P_BRANCH));
		customDescriptors.add(new PropertyDescriptor(P_ID_TARGET_GROUPS, P_TARGET_GROUPS));
		customDescriptors.add(new PropertyDescriptor(P_ID_TARGET_PEOPLE, P_TARGET_PEOPLE));
		customDescriptors.add(new PropertyDescriptor(P_ID_SUBMITTER, P_SUBMITTER));
		customDescriptors.add(new PropertyDescriptor(P_ID_TIME_ADDED, P_TIME_ADDED));
		customDescriptors.add(new PropertyDescriptor(P_ID_LAST_UPDATED, P_LAST_UPDATED));
		customDescriptors.add(new PropertyDescriptor(P_ID_STATUS, P_STATUS));
		customDescriptors.add(new PropertyDescriptor(P_ID_CHANGE_NUMBER, P_CHANGE_NUMBER));
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Copies the shared list into a new array on each call, so changing the array leaves the
		// list untouched.
		return customDescriptors.toArray(new IPropertyDescriptor[customDescriptors.size()]);
	}

	/**
	 * Tests the key against each known id in turn and returns on the first match. Nullable text
	 * fields become "", dates and status are turned into strings, and the bugs, target and
	 * change-number entries return the request's own text values as given.
	 */
	@Override
	public Object getPropertyValue(Object propKey) {

	    if (P_ID_ID.equals(propKey))
	    {
	        // Id and flag come back as strings, e.g. id 12 becomes "12" and a public request gives
	        // "true".
	        return Integer.toString(reviewRequest.getId());
	    }

	    if (P_ID_PUBLIC.equals(propKey))
	    {
	        return Boolean.toString(reviewRequest.isPublic());
	    }

	    if (P_ID_SUMMARY.equals(propKey))
		{
	    	if (reviewRequest.getSummary() == null) {
				return "";
			} else {
				return reviewRequest.getSummary();
			}	    		
	    }
	    
	    if (P_ID_DESCRIPTION.equals(propKey))
	    {
	    	if (reviewRequest.getDescription() == null) {
	    		return "";
	    	} else {
	    		return reviewRequest.getDescription();
	    	}	    		
	    }
	    
	    if (P_ID_TESTING_DONE.equals(propKey))
	    {
	    	if (reviewRequest.getTestingDone() == null) {
	    		return "";
	    	} else {
	    		return reviewRequest.getTestingDone();
	    	}	    		
	    }
	    
	    if (P_ID_BUGS_CLOSED.equals(propKey))
	    {
	    	return reviewRequest.getBugsClosedText();
	    }
	    
	    if (P_ID_BRANCH.equals(propKey))
	    {
	    	if (reviewRequest.getBranch() == null) {
	    		return "";
	    	} else {
	    		return reviewRequest.getBranch();
	    	}
	    }

	    if (P_ID_TARGET_GROUPS.equals(propKey))
	    {
	    	return reviewRequest.getTargetGroupsText();
	    }

	    if (P_ID_TARGET_PEOPLE.equals(propKey))
	    {
	    	return reviewRequest.getTargetPeopleText();
	    }
	    
	    if (P_ID_SUBMITTER.equals(propKey))
	    {
	    	if (reviewRequest.getSubmitter() == null) {
	    		return "";
	    	} else {
	    		return reviewRequest.getSubmitter();
	    	}	    		
	    }
	    
	    if (P_ID_TIME_ADDED.equals(propKey))
	    {
	    	if (reviewRequest.getTimeAdded() == null) {
	    		return "";
	    	} else {
	    		return reviewRequest.getTimeAdded().toString();
	    	}	    		
	    }

	    if (P_ID_LAST_UPDATED.equals(propKey))
	    {
	    	if (reviewRequest.getLastUpdated() == null) {
	    		return "";
	    	} else {
	    		return reviewRequest.getLastUpdated().toString();
	    	}	    		
	    }
	    
	    if (P_ID_STATUS.equals(propKey))
	    {
	    	if (reviewRequest.getStatus() == null) {
	    		return "";
	    	} else {
	    		// Shows the status's display name.
	    		return reviewRequest.getStatus().getDisplayname();
	    	}	    		
	    }
	    
	    if (P_ID_CHANGE_NUMBER.equals(propKey))
	    {
	    	return reviewRequest.getChangeNumberText();
	    }

		// Keys not matched above, such as those from the inherited descriptors, are answered by
		// the superclass.
		return super.getPropertyValue(propKey);
	}

	/**
	 * With a null request or a null or empty bug list nothing opens. Otherwise each bug id becomes
	 * getConnectionUrl() + "/sf/go/" + id, e.g. "C/sf/go/7", and is opened through the provider,
	 * one per bug.
	 */
	public void openBugs() {
		if (reviewRequest != null) {
			List<String> bugsClosed = reviewRequest.getBugsClosed();
			if ((bugsClosed != null) && !bugsClosed.isEmpty()) {
				for (String bugId : bugsClosed) {
					String bugUrl = getConnectionUrl() + "/sf/go/" + bugId;
					SourceForgeSiteProvider.getInstance().openTask(getSourceForgeSite(), bugUrl);
				}
				
			}
		}
	}

} // end class ReviewSite
