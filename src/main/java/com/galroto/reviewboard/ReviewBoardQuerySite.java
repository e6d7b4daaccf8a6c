/*
 * Represents one query node under a status category, selecting all review requests, those from the
 * current user, or those to the current user. Expanding it reads the maximum-results preference
 * and builds a query string from the parent's status value and this node's type. It fetches
 * matching review requests through the client obtained up the parent chain and wraps each one in a
 * ReviewSite child. The parent must be a ReviewBoardQueryCategorySite, whose own parent supplies
 * client and URL.
 */
package com.galroto.reviewboard;

import com.galroto.desktop.ExceptionSite;
import com.galroto.desktop.IGalroToSite;
import com.galroto.ee.AbstractSourceForgeSite;
import com.galroto.teamforge.api.pluggable.LinkPluggableComponentRow;
import com.galroto.teamforge.api.pluggable.PluggableComponentRow;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.graphics.Image;
import org.review_board.ereviewboard.core.client.ReviewboardClient;
import org.review_board.ereviewboard.core.exception.ReviewboardException;
import org.review_board.ereviewboard.core.model.ReviewRequest;

public class ReviewBoardQuerySite extends AbstractSourceForgeSite {

		/**
		 * One of the TYPE_ constants; it decides the label and which user filter, if any, the
		 * query carries.
		 */
		private int type;
		public final static int TYPE_FROM_ME = 0;
		public final static int TYPE_TO_ME = 1;
		public final static int TYPE_ALL = 2;
		public final static String ALL = "All";
		public final static String FROM_ME = "From me";
		public final static String TO_ME = "To me";
		
		public ReviewBoardQuerySite(int type) {
			super();
			this.type = type;
		}
		
		public String getText() {
			
			switch (type) {
			case TYPE_FROM_ME:
				return FROM_ME;
			case TYPE_TO_ME:
				return TO_ME;
			case TYPE_ALL:
				return ALL;
			default:
				return super.getText();
			}
		}
		
		public Image getImage() {
			return com.galroto.ee.Activator.getDefault().getImageRegistry().get("query.gif");
		}
		
		public boolean hasChildren() {
			return true;
		}
		
		protected IGalroToSite[] getChildSites() {
			
	        List<IGalroToSite> childList = new ArrayList<IGalroToSite>();
	    		
			try {
				// The same limit goes into the query string and is also passed to the client call.
				int maxRequests = Activator.getDefault().getPreferenceStore().getInt("maximum_results");
				List<ReviewRequest> reviewRequests = getReviewboardClient().getReviewRequests(getQueryString(maxRequests), maxRequests, new NullProgressMonitor());
				for (ReviewRequest reviewRequest : reviewRequests) {
					ReviewSite reviewSite = new ReviewSite(reviewRequest);
					reviewSite.setParent(this);
					childList.add(reviewSite);
				}
			} catch (ReviewboardException e) {
				// A ReviewboardException becomes a single ExceptionSite child, so the tree shows
				// the error in place of review nodes; other exception types propagate to the
				// caller.
				childList.add(new ExceptionSite(e));
			}
				
			IGalroToSite [] childSites = new IGalroToSite[childList.size()];
			childList.toArray(childSites);
			return childSites;
		}
		
		public int getType() {
			return type;
		}

		@Override
		public int compareTo(Object compareToObject) {
			
			if (compareToObject instanceof ReviewBoardQuerySite) {
				ReviewBoardQuerySite compareToQuery = (ReviewBoardQuerySite) compareToObject;
				// String comparison of the single-digit codes matches numeric order, so sorted
				// siblings come From me (0), To me (1), All (2).
				return Integer.toString(type).compareTo(Integer.toString(compareToQuery.getType()));
			} else {
				return super.compareTo(compareToObject);
			}
		}
		
		public ReviewboardClient getReviewboardClient() {
			return ((ReviewBoardQueryCategorySite)getParent()).getReviewboardClient();
		}
		
		public String getRepositoryUrl() {
			return ((ReviewBoardQueryCategorySite)getParent()).getRepositoryUrl();
		}
		
	    public PluggableComponentRow getPluggableComponentRow(){
	        return ((ReviewBoardQueryCategorySite)getParent()).getPluggableComponentRow();
	    }
	    public LinkPluggableComponentRow getLinkPluggableComponentRow(){
	        return ((ReviewBoardQueryCategorySite)getParent()).getLinkPluggableComponentRow();
	    }
		
	    /**
	     * Build the review request query string from the parent category's status and this query's type
	     * 
	     * @param maxRequests
	     * @return the query String.
	     */
	    private String getQueryString(int maxRequests) {

	        // Example: parent Pending, type TYPE_TO_ME, limit 50 and user name u give
	        // "?status=pending&max-results=50&to-user=u"; TYPE_ALL stops after "max-results=50".
	        StringBuffer queryString = new StringBuffer("?status=");

		    ReviewBoardQueryCategorySite queryCategory = (ReviewBoardQueryCategorySite) getParent();
	        queryString.append(queryCategory.getStatusValue() + "&max-results=");
	        queryString.append(maxRequests);
			if (type != ReviewBoardQuerySite.TYPE_ALL) {
		        queryString.append("&");
		        switch (type) {
				case TYPE_FROM_ME:
			        queryString.append("from-user=");
					break;
				case TYPE_TO_ME:
			        queryString.append("to-user=");
					break;
				}
				// The filter value is the login of the enclosing source-forge site, appended after
				// whichever key the switch chose.
				queryString.append(getSourceForgeSite().getUser());
			}
	        
	        return queryString.toString();
	    }

	    
	} // end class ReviewBoardQuerySite
