/*
 * Opens the review editor for each ReviewSite in the cached selection by calling doubleClick with
 * a null event. selectionChanged only caches structured selections and never changes enablement.
 */
package com.galroto.reviewboard.actions;

import com.galroto.reviewboard.ReviewSite;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.ActionDelegate;

public class OpenReviewEditorAction extends ActionDelegate {
    private IStructuredSelection fSelection;

    public void run(IAction action) {
        for (Iterator iter = fSelection.iterator(); iter.hasNext();) {
            Object site= iter.next();
            if (site instanceof ReviewSite) {
                ReviewSite reviewSite = (ReviewSite)site;
                reviewSite.doubleClick(null);
            }
        }
    }

    public void selectionChanged(IAction action, ISelection sel) {
        if (sel instanceof IStructuredSelection) {
            fSelection = (IStructuredSelection)sel;
        }
    }
}
