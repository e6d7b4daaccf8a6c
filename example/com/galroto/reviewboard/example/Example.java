/*
 * Builds an in-process copy of the desktop host so that the Review Board plug-in's classes can run
 * without it. The constructor's steps must stay in order. It starts the OSGi runtime and the Mylyn
 * connector once per JVM, then fills the team server and the review requests for the given site
 * URL. Only then does it create each class that plugin.xml names into the plugin map and set the
 * preference defaults. reviewBoardSites and runAction then drive those classes as the host would,
 * and walk and main print the tree they build.
 */
package com.galroto.reviewboard.example;

import com.galroto.desktop.IGalroToSite;
import com.galroto.ee.IIntegratedAppChildSiteProvider;
import com.galroto.ee.ProjectSite;
import com.galroto.ee.SourceForgeSite;
import com.galroto.ee.webclient.SoapClient;
import com.galroto.reviewboard.Activator;
import com.galroto.reviewboard.ReviewSite;
import com.galroto.reviewboard.preferences.ReviewBoardPreferencePage;
import com.galroto.teamforge.api.Connection;
import com.galroto.teamforge.api.pluggable.LinkPluggableComponentRow;
import com.galroto.teamforge.api.pluggable.PluggableComponentRow;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.felix.atomos.Atomos;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.mylyn.tasks.ui.TasksUi;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.osgi.framework.Constants;
import org.review_board.ereviewboard.core.ReviewboardRepositoryConnector;
import org.review_board.ereviewboard.core.client.ReviewboardServer;
import org.review_board.ereviewboard.core.model.ReviewRequest;
import org.review_board.ereviewboard.core.model.ReviewRequestStatus;

/**
 * Does the host's part: starts the Eclipse runtime, reads plugin.xml and creates the classes it names,
 * fills the in-memory team and Review Board servers, then runs every job of the plug-in.
 */
public class Example {

	/**
	 * Guards startHost so the framework starts and the connector is added only once, although
	 * every test builds a new Example.
	 */
	private static boolean started;

	/** The classes that plugin.xml names, by action label or else by element name. */
	public final Map<String, Object> plugin = new HashMap<String, Object>();
	/**
	 * A new site object for each Example, so each site URL gets its own SoapClient and team-server
	 * data.
	 */
	public final SourceForgeSite site;
	/**
	 * Both components are enabled, and both base URLs are registered on the team server below with
	 * their plug ids.
	 */
	public final PluggableComponentRow[] components;
	public final ProjectSite project;
	public final LinkPluggableComponentRow[] links;

	public Example(String siteUrl) throws Exception {
		startHost();
		site = new SourceForgeSite(siteUrl, "alice", "secret", "Europe/Berlin");
		components = new PluggableComponentRow[] { new PluggableComponentRow("Review Board", siteUrl + "rb/", true),
				new PluggableComponentRow("Wiki", siteUrl + "wiki/", true) };
		project = new ProjectSite(site, "proj1001", "projects.demo");
		links = new LinkPluggableComponentRow[] { new LinkPluggableComponentRow("plug1001", "link1001", "projects.demo") };
		Connection teamServer = SoapClient.getSoapClient(site).getConnection();
		teamServer.addIntegratedApp(siteUrl + "rb/", "plug1001");
		teamServer.addIntegratedApp(siteUrl + "wiki/", "plug1002");
		// With only "Review Board Edit" granted, RulesTest expects no site, so the View permission
		// is the one that makes the project's Review Board site visible.
		teamServer.grantPermissions("proj1001", "link1001", Arrays.asList("Review Board View", "Review Board Edit"));

		String repositoryUrl = siteUrl + "rb/s/demo";
		// Five requests: 1 to 3 pending, 4 submitted, 5 discarded. Requests 2 and 4 close no bugs,
		// which the Open Bugs tests rely on.
		ReviewboardServer.addReviewRequest(repositoryUrl, review(1, "Fix login", ReviewRequestStatus.PENDING, "alice", "bob", "101", "102"));
		ReviewboardServer.addReviewRequest(repositoryUrl, review(2, "Add search", ReviewRequestStatus.PENDING, "bob", "alice"));
		ReviewboardServer.addReviewRequest(repositoryUrl, review(3, "Update docs", ReviewRequestStatus.PENDING, "carol", "alice", "103"));
		ReviewboardServer.addReviewRequest(repositoryUrl, review(4, "Speed up build", ReviewRequestStatus.SUBMITTED, "alice", "carol"));
		ReviewboardServer.addReviewRequest(repositoryUrl, review(5, "Old API", ReviewRequestStatus.DISCARDED, "bob", "alice", "104"));

		// plugin.xml is read as the host reads it, and the classes it names are created.
		org.w3c.dom.NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(Example.class.getResourceAsStream("/plugin.xml")).getElementsByTagName("*");
		// Sets Activator's shared instance, so that Activator.getDefault(), used at 166 and in the
		// tests, is not null.
		new Activator();
		// The "*" lookup lists every element at any depth in document order, so nested elements
		// are created too.
		for (int i = 0; i < elements.getLength(); i++) {
			org.w3c.dom.Element element = (org.w3c.dom.Element) elements.item(i);
			if (element.hasAttribute("class")) {
				// Each named class needs a public no-argument constructor; a missing class or
				// constructor makes the whole constructor throw.
				Object created = Class.forName(element.getAttribute("class")).getConstructor().newInstance();
				// The key is the label if there is one, else the tag name. Actions are found as
				// "Open" and "Open Bugs", and other classes as "provider", "page" and
				// "initializer". A later element with the same key replaces an earlier one.
				plugin.put(element.hasAttribute("label") ? element.getAttribute("label") : element.getTagName(), created);
			}
		}
		((AbstractPreferenceInitializer) plugin.get("initializer")).initializeDefaultPreferences();
	}

	/** Starts the Eclipse runtime on the class path once, and installs the "reviewboard" connector in Mylyn. */
	private static synchronized void startHost() throws Exception {
		if (!started) {
			Map<String, String> config = new HashMap<String, String>();
			// A new temporary directory on each run, so no framework state is kept between JVM
			// runs.
			String storage = Files.createTempDirectory("osgi").toString();
			config.put(Constants.FRAMEWORK_STORAGE, storage);
			config.put("osgi.instance.area", storage + "/workspace");
			// The connector is added to Mylyn only after the framework is running, since TasksUi
			// is used.
			Atomos.newAtomos().newFramework(config).start();
			TasksUi.getRepositoryManager().addRepositoryConnector(new ReviewboardRepositoryConnector());
			// Set last, so that if a step above throws, a later call tries the whole start again.
			started = true;
		}
	}

	private static ReviewRequest review(int id, String summary, ReviewRequestStatus status, String submitter,
			String targetPerson, String... bugsClosed) {
		ReviewRequest reviewRequest = new ReviewRequest();
		reviewRequest.setId(id);
		reviewRequest.setSummary(summary);
		reviewRequest.setDescription("About: " + summary);
		reviewRequest.setPublic(true);
		reviewRequest.setStatus(status);
		reviewRequest.setSubmitter(submitter);
		reviewRequest.setTargetPeople(Arrays.asList(targetPerson));
		reviewRequest.setTargetGroups(Arrays.asList("developers"));
		reviewRequest.setBugsClosed(Arrays.asList(bugsClosed));
		// The int id times the long constant gives a long product, one day (86400000 ms) per id,
		// so request 2 was added one day after request 1.
		reviewRequest.setTimeAdded(new Date(1767225600000L + id * 86400000L));
		return reviewRequest;
	}

	/** The project's Review Board sites, asked of the provider as the host asks: site first, then project. */
	public IGalroToSite[] reviewBoardSites() {
		IIntegratedAppChildSiteProvider provider = (IIntegratedAppChildSiteProvider) plugin.get("provider");
		// The result is dropped. RulesTest shows that the project call below finds sites only
		// after this call has seen an enabled, registered Review Board component.
		provider.getChildSites(site, components);
		System.out.println("Provides child sites for projects: " + provider.providesChildSitesForProjects(site));
		// Passing false means source code is not hidden; with true, the tests expect no sites.
		return provider.getChildSites(project, links, false);
	}

	/** Runs an action of the pop-up menu on one review as the host's menu does; answers whether it was enabled. */
	public boolean runAction(String label, ReviewSite reviewSite) {
		// JFace's Action is abstract, so an empty anonymous subclass gives a plain action whose
		// enabled state the delegate can set.
		Action action = new Action(label) {
		};
		ActionDelegate delegate = (ActionDelegate) plugin.get(label);
		// The delegate enables or disables the action from the one-review selection, as the host
		// menu does before showing it.
		delegate.selectionChanged(action, new StructuredSelection(reviewSite));
		if (action.isEnabled()) {
			delegate.run(action);
		}
		return action.isEnabled();
	}

	/**
	 * Prints depth first, indenting two spaces per level. For each review node it prints the URL
	 * and every property, runs Open Bugs if enabled, then runs Open.
	 */
	private void walk(IGalroToSite node, String indent) {
		System.out.println(indent + node.getText());
		if (node instanceof ReviewSite) {
			ReviewSite reviewSite = (ReviewSite) node;
			System.out.println(indent + "  Web URL: " + reviewSite.getSiteUrl());
			for (IPropertyDescriptor descriptor : reviewSite.getPropertyDescriptors()) {
				System.out.println(indent + "  " + descriptor.getDisplayName() + ": "
						+ reviewSite.getPropertyValue(descriptor.getId()));
			}
			System.out.println(indent + "  Open Bugs enabled: " + runAction("Open Bugs", reviewSite));
			runAction("Open", reviewSite);
		}
		if (node.hasChildren()) {
			for (IGalroToSite child : node.getChildren()) {
				walk(child, indent + "  ");
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Example example = new Example("http://localhost:8080/");
		// A Display must exist before the preference dialog and the SWT images are made.
		Display display = new Display();
		PreferencePage page = (PreferencePage) example.plugin.get("page");
		page.setTitle("Review Board");
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(new PreferenceNode(ReviewBoardPreferencePage.ID, page));
		// open() blocks until the dialog is closed, so the value printed next is what the user
		// saved.
		new PreferenceDialog(null, manager).open();
		System.out.println("maximum_results: " + Activator.getDefault().getPreferenceStore().getInt("maximum_results"));

		for (IGalroToSite reviewBoardSite : example.reviewBoardSites()) {
			example.walk(reviewBoardSite, "");
		}
		display.dispose();
		// Exits the JVM outright instead of stopping the OSGi framework that startHost started.
		System.exit(0);
	}
}
