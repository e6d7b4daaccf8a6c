/*
 * Covers the cases behind the jobs: components and projects that must give no site, repository URL
 * rules, reuse of a registered repository, and error nodes. It also covers empty review fields,
 * when Open Bugs is enabled, and the input rules of the preference page. Most tests build a fresh
 * host through JobsTest.host(); the rest build single objects directly.
 */
package com.galroto.reviewboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galroto.desktop.IGalroToSite;
import com.galroto.ee.ProjectSite;
import com.galroto.ee.webclient.SoapClient;
import com.galroto.reviewboard.actions.OpenBugsAction;
import com.galroto.reviewboard.example.Example;
import com.galroto.reviewboard.preferences.ReviewBoardPreferencePage;
import com.galroto.teamforge.api.pluggable.LinkPluggableComponentRow;
import com.galroto.teamforge.api.pluggable.PluggableComponentRow;

import java.lang.reflect.Method;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.review_board.ereviewboard.core.ReviewboardRepositoryConnector;
import org.review_board.ereviewboard.core.model.ReviewRequest;

/** The rules and error paths that the jobs rest on. */
class RulesTest {

	@Test
	void leavesOutComponentsThatAreNotEnabledReviewBoardApps() throws Exception {
		Example host = JobsTest.host();
		String url = host.site.getSiteUrl();
		ReviewboardIntegratedAppChildSiteProvider provider = (ReviewboardIntegratedAppChildSiteProvider) host.plugin.get("provider");
		// None of these counts: the first is disabled, the second is enabled but registered as the
		// Wiki's plug id, and the third base URL is not registered at all.
		provider.getChildSites(host.site, new PluggableComponentRow[] { new PluggableComponentRow("Off", url + "rb/", false),
				new PluggableComponentRow("Wiki", url + "wiki/", true),
				new PluggableComponentRow("Unknown", url + "other/rb/", true) });
		assertFalse(provider.providesChildSitesForProjects(host.site));
		// With nothing found, the project call gives an empty array, not null.
		assertEquals(0, provider.getChildSites(host.project, host.links, false).length);
	}

	@Test
	void givesNoSiteWhenSourceIsHiddenOrTheUserMayNotView() throws Exception {
		Example host = JobsTest.host();
		ReviewboardIntegratedAppChildSiteProvider provider = (ReviewboardIntegratedAppChildSiteProvider) host.plugin.get("provider");
		provider.getChildSites(host.site, host.components);
		assertEquals(0, provider.getChildSites(host.project, host.links, true).length);

		ProjectSite unknown = new ProjectSite(host.site, "proj404", "projects.gone");
		// The team server throws for an unknown project. The provider reports it on the console
		// and still returns an empty array.
		String output = JobsTest.printed(() -> assertEquals(0, provider.getChildSites(unknown, host.links, false).length));
		assertTrue(output.contains("No such project: proj404"), output);

		// Replaces the grant for link1001 with Edit alone, which must hide the site.
		SoapClient.getSoapClient(host.site).getConnection().grantPermissions("proj1001", "link1001", List.of("Review Board Edit"));
		assertEquals(0, provider.getChildSites(host.project, host.links, false).length);
	}

	@Test
	void repositoryUrlTakesTheProjectPathAfterItsFirstDot() {
		PluggableComponentRow app = new PluggableComponentRow("Review Board", "http://localhost/rb/", true);
		// "projects.demo.x" keeps everything after the first dot, "demo.x". A path with no dot,
		// such as "demo", is used whole.
		assertEquals("http://localhost/rb/s/demo.x",
				new ReviewBoardSite(app, new LinkPluggableComponentRow("plug", "link", "projects.demo.x"), null).getRepositoryUrl());
		assertEquals("http://localhost/rb/s/demo",
				new ReviewBoardSite(app, new LinkPluggableComponentRow("plug", "link", "demo"), null).getRepositoryUrl());
	}

	@Test
	void reusesARegisteredRepository() throws Exception {
		Example host = JobsTest.host();
		// Registered before the site opens, with the same kind and URL. The site must then reuse
		// it and leave its label unset, unlike a repository it creates itself.
		TaskRepository registered = new TaskRepository("reviewboard", host.site.getSiteUrl() + "rb/s/demo", "unknown", "UTF-8", "");
		TasksUi.getRepositoryManager().addRepository(registered);
		ReviewBoardSite site = (ReviewBoardSite) host.reviewBoardSites()[0];
		site.getChildren();
		assertSame(((ReviewboardRepositoryConnector) TasksUi.getRepositoryConnector("reviewboard")).getClientManager()
				.getClient(registered), site.getReviewboardClient());
		assertNull(registered.getProperty("label"));
	}

	@Test
	void aFailingFetchGivesAnErrorNode() throws Exception {
		Example host = JobsTest.host();
		IGalroToSite site = host.reviewBoardSites()[0];
		// Opening the site sets up its repository and client before the category below is used.
		site.getChildren();
		// Category 7 is not a known status, so fetching its first query yields one error node, not
		// an exception.
		ReviewBoardQueryCategorySite unknownStatus = new ReviewBoardQueryCategorySite(7);
		unknownStatus.setParent(site);
		assertEquals(List.of("Error: Unknown status: null"), JobsTest.texts(unknownStatus.getChildren()[0].getChildren()));
	}

	@Test
	void nullReviewFieldsShowAsEmpty() {
		// A fresh ReviewRequest has every field null; each must show as an empty string.
		ReviewSite review = new ReviewSite(new ReviewRequest());
		for (String key : List.of(ReviewSite.P_ID_SUMMARY, ReviewSite.P_ID_DESCRIPTION, ReviewSite.P_ID_TESTING_DONE,
				ReviewSite.P_ID_BRANCH, ReviewSite.P_ID_SUBMITTER, ReviewSite.P_ID_TIME_ADDED,
				ReviewSite.P_ID_LAST_UPDATED, ReviewSite.P_ID_STATUS)) {
			assertEquals("", review.getPropertyValue(key), key);
		}
	}

	@Test
	void openBugsNeedsOneReviewWithBugs() throws Exception {
		Example host = JobsTest.host();
		IGalroToSite[] reviews = JobsTest.query(host, 0, 0).getChildren();
		OpenBugsAction action = (OpenBugsAction) host.plugin.get("Open Bugs");
		assertFalse(action.canOpenBugs(null));
		// Two reviews are selected at once, so the action is disabled even though both close bugs.
		assertFalse(action.canOpenBugs(new StructuredSelection(new Object[] { reviews[0], reviews[2] })));
		// Request 2 closes no bugs.
		assertFalse(action.canOpenBugs(new StructuredSelection(reviews[1])));
	}

	@Test
	void preferencePageTakesDigitsOnlyAndFallsBackTo25() throws Exception {
		Example host = JobsTest.host();
		ReviewBoardPreferencePage page = (ReviewBoardPreferencePage) host.plugin.get("page");
		Text field = JobsTest.preferenceField(page);
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		try {
			// A text with a non-digit is rejected as a whole, and the field keeps its old "25".
			field.setText("12a");
			assertEquals("25", field.getText());
			field.setText("7");
			page.performOk();
			// performDefaults is protected, so it is called by reflection.
			Method performDefaults = ReviewBoardPreferencePage.class.getDeclaredMethod("performDefaults");
			performDefaults.setAccessible(true);
			performDefaults.invoke(page);
			assertEquals("25", field.getText());
			// Defaults only reset the field; the store keeps 7 until the next performOk.
			assertEquals(7, store.getInt("maximum_results"));
			field.setText("");
			page.performOk();
			// An empty field is stored as the default of 25.
			assertEquals(25, store.getInt("maximum_results"));
		} finally {
			store.setToDefault("maximum_results");
		}
	}
}
