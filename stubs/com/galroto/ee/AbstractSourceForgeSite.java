// Stand-in for the host's base tree node of a team site (com.galroto.ee): parent chain, text, children,
// ordering by text, URLs and the Properties view's base descriptors and values.
package com.galroto.ee;

import com.galroto.desktop.IGalroToSite;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.PropertyDescriptor;

public abstract class AbstractSourceForgeSite implements IGalroToSite, Comparable<Object> {

	public static String P_ID_NAME = "name";
	public static String P_ID_DESCRIPTION = "description";

	public static List<PropertyDescriptor> descriptors = new ArrayList<PropertyDescriptor>();
	static {
		descriptors.add(new PropertyDescriptor(P_ID_NAME, "Name"));
		descriptors.add(new PropertyDescriptor(P_ID_DESCRIPTION, "Description"));
	}

	private IGalroToSite parent;
	private String siteUrl;

	public IGalroToSite getParent() {
		return parent;
	}

	public void setParent(IGalroToSite parent) {
		this.parent = parent;
	}

	public String getText() {
		return "";
	}

	public boolean hasChildren() {
		return false;
	}

	public IGalroToSite[] getChildren() {
		return getChildSites();
	}

	protected IGalroToSite[] getChildSites() {
		return new IGalroToSite[0];
	}

	public int compareTo(Object compareToObject) {
		return getText().compareTo(((IGalroToSite) compareToObject).getText());
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/** The team site's URL without a trailing slash. */
	public String getConnectionUrl() {
		String url = getSourceForgeSite().getSiteUrl();
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	public SourceForgeSite getSourceForgeSite() {
		return ((AbstractSourceForgeSite) parent).getSourceForgeSite();
	}

	public Object getPropertyValue(Object propKey) {
		return P_ID_NAME.equals(propKey) ? getText() : null;
	}
}
