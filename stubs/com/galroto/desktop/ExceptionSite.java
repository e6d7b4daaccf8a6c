// Stand-in for the host desktop plug-in's node that shows an exception in the tree.
package com.galroto.desktop;

public class ExceptionSite implements IGalroToSite {

	private Exception exception;

	public ExceptionSite(Exception exception) {
		this.exception = exception;
	}

	public String getText() {
		return "Error: " + exception.getMessage();
	}

	public boolean hasChildren() {
		return false;
	}

	public IGalroToSite[] getChildren() {
		return new IGalroToSite[0];
	}
}
