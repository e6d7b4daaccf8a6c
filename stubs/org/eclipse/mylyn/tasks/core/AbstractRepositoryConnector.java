// Stand-in for Mylyn's repository connector base type: a connector is installed under its kind.
package org.eclipse.mylyn.tasks.core;

public abstract class AbstractRepositoryConnector {

	public abstract String getConnectorKind();
}
