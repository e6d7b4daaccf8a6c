// Stand-in for the host's SOAP client of a team site: one per site, each with its in-memory team server.
package com.galroto.ee.webclient;

import com.galroto.ee.SourceForgeSite;
import com.galroto.teamforge.api.Connection;

import java.util.HashMap;
import java.util.Map;

public class SoapClient {

	private static final Map<SourceForgeSite, SoapClient> clients = new HashMap<SourceForgeSite, SoapClient>();

	private final Connection connection = new Connection();

	public static synchronized SoapClient getSoapClient(SourceForgeSite sourceForgeSite) {
		return clients.computeIfAbsent(sourceForgeSite, site -> new SoapClient());
	}

	public Connection getConnection() {
		return connection;
	}
}
