/*
 * Opens the bugs of selected review sites. selectionChanged caches the latest structured selection
 * and enables the action only for a single ReviewSite whose bugs-closed property is non-blank. run
 * then calls openBugs on each ReviewSite in the cached selection.
 */
package com.galroto.reviewboard.actions;

import com.galroto.reviewboard.ReviewSite;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.ActionDelegate;

public class OpenBugsAction extends ActionDelegate {
    private IStructuredSelection fSelection;

    public void run(IAction action) {
        // fSelection is set only by selectionChanged, so run depends on that call having come
        // first.
        for (Iterator iter = fSelection.iterator(); iter.hasNext();) {
            Object site= iter.next();
            if (site instanceof ReviewSite) {
                ReviewSite reviewSite = (ReviewSite)site;
                reviewSite.openBugs();
            }
        }
    }

    public void selectionChanged(IAction action, ISelection sel) {
        // A selection that is not structured leaves the previous cached selection, and enablement
        // is computed from it.
        if (sel instanceof IStructuredSelection) {
            fSelection = (IStructuredSelection)sel;
        }
        action.setEnabled(canOpenBugs(fSelection));
    }

    /**
     * Answers whether this action can be performed given a
     * selection
     * @param selection
     * @return boolean
     */
    public boolean canOpenBugs(IStructuredSelection selection) {
        boolean enabled= false;
        // Any selection size other than one leaves the action disabled.
        if(selection != null && selection.size() == 1) {
            for (Iterator iter = selection.iterator(); iter.hasNext();) {
                Object site = iter.next();
                if (site instanceof ReviewSite) {
                    ReviewSite reviewSite = (ReviewSite)site;
                    Object bugsClosed = reviewSite.getPropertyValue(ReviewSite.P_ID_BUGS_CLOSED);
                    if (bugsClosed != null) {
                    	// A String value enables only if non-blank, so "  " disables; any other
                    	// non-null value enables.
                    	if (bugsClosed instanceof String) {
                    		enabled = ((String)bugsClosed).trim().length() != 0;
                    	} else {
                    		enabled = true;
                    	}
                    }
                }

            }
    	}
        return enabled;
    }



}
