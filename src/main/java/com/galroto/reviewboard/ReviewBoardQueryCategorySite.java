/*
 * Represents one review-status node in the site tree, labelled Pending, Submitted or Discarded
 * from the status code passed at construction. Expanding it yields three query nodes (All, From
 * me, To me) that have this node as their parent. Those nodes later read this node's status value
 * to build their server query. Client, repository URL and component rows are not held here; each
 * call fetches them from the parent, which must be a ReviewBoardSite.
 */
package com.galroto.reviewboard;

import com.galroto.desktop.IGalroToSite;
import com.galroto.ee.AbstractSourceForgeSite;
import com.galroto.teamforge.api.pluggable.LinkPluggableComponentRow;
import com.galroto.teamforge.api.pluggable.PluggableComponentRow;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.review_board.ereviewboard.core.client.ReviewboardClient;

public class ReviewBoardQueryCategorySite extends AbstractSourceForgeSite {

		/**
		 * One of the STATUS_ constants; it picks both the display label and the value sent in the
		 * query.
		 */
		private int status;
		public final static int STATUS_PENDING = 0;
		public final static int STATUS_SUBMITTED = 1;
		public final static int STATUS_DISCARDED = 2;
		public final static String PENDING_TEXT = "Pending";
		public final static String PENDING_VALUE = "pending";
		public final static String SUBMITTED_TEXT = "Submitted";
		public final static String SUBMITTED_VALUE = "submitted";
		public final static String DISCARDED_TEXT = "Discarded";
		public final static String DISCARDED_VALUE = "discarded";

		public ReviewBoardQueryCategorySite(int status) {
			super();
			this.status = status;
		}
		
		public String getText() {
			
			// Any other status falls back to the superclass text.
			switch (status) {
			case STATUS_PENDING:
				return PENDING_TEXT;
			case STATUS_SUBMITTED:
				return SUBMITTED_TEXT;
			case STATUS_DISCARDED:
				return DISCARDED_TEXT;
			default:
				return super.getText();
			}
		}
		
		public Image getImage() {
			return com.galroto.ee.Activator.getDefault().getImageRegistry().get("query_category.gif");
		}
		
		public boolean hasChildren() {
			return true;
		}
		
		public int getStatus() {
			return status;
		}
		
		/**
		 * Gives the lowercase value used in the status= query parameter, e.g. STATUS_SUBMITTED
		 * gives "submitted"; an unknown code gives null.
		 */
		public String getStatusValue() {
			
			switch (status) {
			case STATUS_PENDING:
				return PENDING_VALUE;
			case STATUS_SUBMITTED:
				return SUBMITTED_VALUE;
			case STATUS_DISCARDED:
				return DISCARDED_VALUE;
			default:
				return null;
			}
		}

		@Override
		public int compareTo(Object compareToObject) {
			
			if (compareToObject instanceof ReviewBoardQueryCategorySite) {
				ReviewBoardQueryCategorySite compareToCategory = (ReviewBoardQueryCategorySite) compareToObject;
				// Compares the decimal strings of the two codes; for the single-digit codes 0, 1
				// and 2 this puts Pending, Submitted, Discarded in the same order numeric
				// comparison would.
				return Integer.toString(status).compareTo(Integer.toString(compareToCategory.getStatus()));
			} else {
				return super.compareTo(compareToObject);
			}
		}
		
		/**
		 * Builds fresh child nodes on every call; setting the parent is required because each
		 * child reads status, client and URL through getParent.
		 */
		protected IGalroToSite[] getChildSites() {
			List<IGalroToSite> childList = new ArrayList<IGalroToSite>();
			
			ReviewBoardQuerySite all = new ReviewBoardQuerySite(ReviewBoardQuerySite.TYPE_ALL);
			all.setParent(this);
			childList.add(all);
			
			ReviewBoardQuerySite fromMe = new ReviewBoardQuerySite(ReviewBoardQuerySite.TYPE_FROM_ME);
			fromMe.setParent(this);
			childList.add(fromMe);
			
			ReviewBoardQuerySite toMe = new ReviewBoardQuerySite(ReviewBoardQuerySite.TYPE_TO_ME);
			toMe.setParent(this);
			childList.add(toMe);
			
			IGalroToSite [] childSites = new IGalroToSite[childList.size()];
			childList.toArray(childSites);
			return childSites;
		}
		
		public ReviewboardClient getReviewboardClient() {
			// The cast throws ClassCastException unless this node hangs under a ReviewBoardSite,
			// and the client returned stays null until that site's getChildSites has run.
			return ((ReviewBoardSite)getParent()).getReviewboardClient();
		}
		
		public String getRepositoryUrl() {
			return ((ReviewBoardSite)getParent()).getRepositoryUrl();
		}

	    public PluggableComponentRow getPluggableComponentRow(){
	        return ((ReviewBoardSite)getParent()).getPluggableComponentRow();
	    }
	    public LinkPluggableComponentRow getLinkPluggableComponentRow(){
	        return ((ReviewBoardSite)getParent()).getLinkPluggableComponentRow();
	    }

	} // end class ReviewBoardQueryCategorySite
