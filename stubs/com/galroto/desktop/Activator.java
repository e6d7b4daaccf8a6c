// Stand-in for the host desktop plug-in's activator: only its error reporting, which prints the error.
package com.galroto.desktop;

public class Activator {

	public static void handleError(Throwable e) {
		System.err.println("Error: " + e);
	}
}
