package com.galroto.reviewboard.preferences;

import com.galroto.reviewboard.Activator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class implements the Preference Page for the ReviewBoard Eclipse Plugin
 * It allows end-user to configure the number of results they wish to see from
 * the query.
 */
public class ReviewBoardPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	private Text maximumReviewsText;

	/**
	 * The store is obtained when the page is constructed.
	 */
	private IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	// ID of this Preference Page
	public static final String ID = "com.galroto.reviewboard.preferences";

	public ReviewBoardPreferencePage() {
	}

	public ReviewBoardPreferencePage(String title, ImageDescriptor image) {
		super(title, image);
	}

	public ReviewBoardPreferencePage(String title) {
		super(title);
	}

	public void init(IWorkbench workbench) {
	}

	/**
	 * This method is used to perform the OK button of the preference page. It
	 * persists the value of the change to the preference store
	 * 
	 * @return boolean - true iff the call was successful
	 */
	@Override
	public boolean performOk() {
		// we need to handle NumberFormatExceptions here
		int maximumReviews = 25;
		// Empty text, or a value too large for an int such as "99999999999", fails to parse and 25
		// is stored instead. The verify listener already keeps out non-digits, so a negative
		// number cannot be entered.
		try {
			maximumReviews = Integer.parseInt(maximumReviewsText.getText()
					.trim());
		} catch (Exception e) {
			// do nothing - if we can't parse this, use the default
		}
		// Written under the same key the initializer defaults.
		store.setValue("maximum_results", maximumReviews);
		return super.performOk();
	}

	/**
	 * This method is called when the Default button of the preference page is
	 * pushed. It resets the values of the UI controls to their defaults and
	 * does NOT call the persist method.
	 */
	@Override
	protected void performDefaults() {
		// Only resets the text field. The store receives 25 only when OK is pressed.
		maximumReviewsText.setText(Integer
				.toString(25));
		super.performDefaults();
	}

	/**
	 * This is the main method of the preference page which constructs and
	 * initializes the Preference UI controls and layout.
	 */
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gd);
		Label maximumLabel = new Label(composite, SWT.NONE);
		maximumLabel
				.setText("Maximum review requests to retrieve for built-in queries:");
		maximumReviewsText = new Text(composite, SWT.BORDER);
		gd = new GridData();
		gd.widthHint = 75;
		maximumReviewsText.setLayoutData(gd);

		VerifyListener verifyListener = new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				String text = e.text;
				for (int i = 0; i < text.length(); i++) {
					// Rejects the whole insertion if any character is not a digit, so pasting
					// "12a" inserts nothing. Deletions carry empty text and pass.
					if ("0123456789".indexOf(text.substring(i, i + 1)) == -1) {
						e.doit = false;
						break;
					}
				}
			}
		};
		maximumReviewsText.addVerifyListener(verifyListener);

		// Must run after the text control is created.
		initializeValues();

		return composite;
	}

	private void initializeValues() {
		maximumReviewsText.setText(Integer.toString(store
				.getInt("maximum_results")));
	}
}
