// Stand-in for the team server's SOAP row of a pluggable component (integrated app).
package com.galroto.teamforge.api.pluggable;

public class PluggableComponentRow {

	private String name;
	private String baseurl;
	private boolean enabled;

	public PluggableComponentRow(String name, String baseurl, boolean enabled) {
		this.name = name;
		this.baseurl = baseurl;
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public String getBaseurl() {
		return baseurl;
	}

	public boolean getEnabled() {
		return enabled;
	}
}
