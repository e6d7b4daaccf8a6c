/*
 * Checks each user-visible job of the plug-in through an Example host. Each test builds its own
 * host on a new port, so team-server and review data never mix between tests. The Mylyn registry,
 * the started framework and the preference store are still shared, so tests that change
 * maximum_results reset it in a finally block. The helpers capture console output, read node texts
 * and reach the query nodes and the preference field.
 */
package com.galroto.reviewboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galroto.desktop.IGalroToSite;
import com.galroto.reviewboard.example.Example;
import com.galroto.reviewboard.preferences.ReviewBoardPreferencePage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.mylyn.tasks.core.TaskRepository;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** One test a job, through the plug-in's classes as the example joins them. */
class JobsTest {

	/**
	 * Shared by all tests; the first host gets port 9001. It is atomic, so parallel tests still
	 * get distinct ports.
	 */
	private static final AtomicInteger port = new AtomicInteger(9000);

	/** A host with its own team site, so that no two tests share server data. */
	static Example host() throws Exception {
		return new Example("http://localhost:" + port.incrementAndGet() + "/");
	}

	/**
	 * Sends both stdout and stderr into one buffer, so error lines and normal lines keep their
	 * order. The old streams are restored even if the runnable throws.
	 */
	static String printed(Runnable runnable) {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		System.setErr(new PrintStream(buffer, true));
		try {
			runnable.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return buffer.toString();
	}

	static List<String> texts(IGalroToSite[] sites) {
		List<String> texts = new ArrayList<String>();
		for (IGalroToSite site : sites) {
			texts.add(site.getText());
		}
		return texts;
	}

	/** The query node at the given category and query index of the example's Review Board site. */
	static IGalroToSite query(Example host, int category, int query) {
		// Categories: 0 Pending, 1 Submitted, 2 Discarded. Queries: 0 All, 1 From me, 2 To me. For
		// example, query(host, 2, 2) is the Discarded requests targeted at the site's user, which
		// gives "5 - Old API".
		return host.reviewBoardSites()[0].getChildren()[category].getChildren()[query];
	}

	static Text preferenceField(ReviewBoardPreferencePage page) throws Exception {
		// Reuses the current Display when one exists, since SWT allows only one per thread.
		page.createControl(new Shell(Display.getCurrent() != null ? Display.getCurrent() : new Display()));
		// Reads the private field by reflection, so renaming maximumReviewsText in the page breaks
		// these tests.
		Field field = ReviewBoardPreferencePage.class.getDeclaredField("maximumReviewsText");
		field.setAccessible(true);
		return (Text) field.get(page);
	}

	@Test
	void findsReviewBoardAppsOnASite() throws Exception {
		Example host = host();
		ReviewboardIntegratedAppChildSiteProvider provider = (ReviewboardIntegratedAppChildSiteProvider) host.plugin.get("provider");
		// The site-level call returns null, but it still sets up what
		// providesChildSitesForProjects then reports.
		assertNull(provider.getChildSites(host.site, host.components));
		assertTrue(provider.providesChildSitesForProjects(host.site));
	}

	@Test
	void listsAProjectsReviewBoardSites() throws Exception {
		Example host = host();
		IGalroToSite[] sites = host.reviewBoardSites();
		assertEquals(List.of("Review Board"), texts(sites));
		ReviewBoardSite site = (ReviewBoardSite) sites[0];
		// The site URL joins the team site URL, the viewPluggableComponent path, the project path
		// and the link id.
		assertEquals(host.site.getSiteUrl() + "sf/pluggable/do/viewPluggableComponent/projects.demo/link1001", site.getSiteUrl());
		assertTrue(site.hasPermission("Review Board View"));
	}

	@Test
	void opensAReviewBoardSite() throws Exception {
		Example host = host();
		ReviewBoardSite site = (ReviewBoardSite) host.reviewBoardSites()[0];
		assertEquals(List.of("Pending", "Submitted", "Discarded"), texts(site.getChildren()));
		// Opening the site registers a Mylyn repository under its repository URL, filled from the
		// team site's login and time zone.
		TaskRepository repository = TasksUi.getRepositoryManager().getRepository("reviewboard", site.getRepositoryUrl());
		assertEquals("alice", repository.getProperty("user"));
		assertEquals("Europe/Berlin", repository.getProperty("timezone"));
		assertEquals(site.getRepositoryUrl(), repository.getProperty("label"));
		assertSame(site.getReviewboardClient(), ((org.review_board.ereviewboard.core.ReviewboardRepositoryConnector) TasksUi
				.getRepositoryConnector("reviewboard")).getClientManager().getClient(repository));
	}

	@Test
	void opensAStatusCategory() throws Exception {
		Example host = host();
		assertEquals(List.of("All", "From me", "To me"), texts(host.reviewBoardSites()[0].getChildren()[0].getChildren()));
	}

	@Test
	void opensAQuery() throws Exception {
		Example host = host();
		// The site's user submitted request 1 and is the target of requests 2 and 3, which gives
		// the "From me" and "To me" splits.
		assertEquals(List.of("1 - Fix login", "2 - Add search", "3 - Update docs"), texts(query(host, 0, 0).getChildren()));
		assertEquals(List.of("1 - Fix login"), texts(query(host, 0, 1).getChildren()));
		assertEquals(List.of("2 - Add search", "3 - Update docs"), texts(query(host, 0, 2).getChildren()));
		assertEquals(List.of("5 - Old API"), texts(query(host, 2, 2).getChildren()));
	}

	@Test
	void showsAReviewRequest() throws Exception {
		Example host = host();
		ReviewSite review = (ReviewSite) query(host, 0, 0).getChildren()[0];
		String url = host.site.getSiteUrl();
		assertEquals(url + "sf/pluggable/do/viewPluggableComponent/s/demo/r/1/?linkid=link1001", review.getSiteUrl());
		assertEquals(url + "rb/s/demo/r/1/", review.getEditorUrl());
		// Relies on the descriptor order: index 6 must stay "Bugs closed".
		assertEquals("Bugs closed", review.getPropertyDescriptors()[6].getDisplayName());
		assertEquals("101, 102", review.getPropertyValue(ReviewSite.P_ID_BUGS_CLOSED));
		assertEquals("Pending", review.getPropertyValue(ReviewSite.P_ID_STATUS));
		assertEquals("About: Fix login", review.getPropertyValue(ReviewSite.P_ID_DESCRIPTION));
	}

	@Test
	void opensAReview() throws Exception {
		Example host = host();
		ReviewSite review = (ReviewSite) query(host, 0, 0).getChildren()[0];
		String output = printed(() -> host.runAction("Open", review));
		assertTrue(output.contains("Repository data loaded"), output);
		// The Open action first loads repository data, then opens the editor. A double click
		// prints only the editor line, so it skips the loading.
		assertTrue(output.endsWith("Open task editor: " + review.getEditorUrl() + "\n"), output);
		assertEquals("Open task editor: " + review.getEditorUrl() + "\n", printed(() -> review.doubleClick(null)));
	}

	@Test
	void opensAReviewsClosedBugs() throws Exception {
		Example host = host();
		ReviewSite review = (ReviewSite) query(host, 0, 0).getChildren()[0];
		String url = host.site.getSiteUrl();
		// One openTask per closed bug, in list order: 101 then 102, each at siteUrl + "sf/go/" +
		// bug.
		assertEquals("Open task on " + url + ": " + url + "sf/go/101\nOpen task on " + url + ": " + url + "sf/go/102\n",
				printed(() -> assertTrue(host.runAction("Open Bugs", review))));
	}

	@Test
	void setsTheMaximumOfReviewRequests() throws Exception {
		Example host = host();
		ReviewBoardPreferencePage page = (ReviewBoardPreferencePage) host.plugin.get("page");
		Text field = preferenceField(page);
		assertEquals("25", field.getText());
		field.setText("1");
		// performOk stores 1, so the "All" query then returns only the first pending request.
		page.performOk();
		try {
			assertEquals(List.of("1 - Fix login"), texts(query(host, 0, 0).getChildren()));
		} finally {
			// Resets the shared store so that later tests see the default of 25 again.
			Activator.getDefault().getPreferenceStore().setToDefault("maximum_results");
		}
	}
}
