// Stand-in for the host's team site node: its URL and the user's login.
package com.galroto.ee;

public class SourceForgeSite extends AbstractSourceForgeSite {

	private String user;
	private String password;
	private String timeZone;

	public SourceForgeSite(String siteUrl, String user, String password, String timeZone) {
		setSiteUrl(siteUrl);
		this.user = user;
		this.password = password;
		this.timeZone = timeZone;
	}

	public String getText() {
		return getSiteUrl();
	}

	public SourceForgeSite getSourceForgeSite() {
		return this;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getTimeZone() {
		return timeZone;
	}
}
