package com.galroto.reviewboard.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

public class ReviewBoardPreferenceInitializer extends
		AbstractPreferenceInitializer {

	public ReviewBoardPreferenceInitializer() {
		super();
	}

	/**
	 * This method is used to inject the default preferences for the Eclipse plugin
	 */
	public void initializeDefaultPreferences() {
		// get the default preferences node of the plugin
		IEclipsePreferences prefs = new DefaultScope().getNode("com.galroto.reviewboard");
		// 25 is the default number of review requests for built-in queries.
		// ReviewBoardPreferencePage falls back to the same literal, so the two values must stay
		// equal.
		prefs.putInt("maximum_results", 25); 
	}

}
