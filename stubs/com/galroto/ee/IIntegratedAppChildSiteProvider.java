// Stand-in for the host's extension interface com.galroto.ee.integratedAppChildSiteProviders.
package com.galroto.ee;

import com.galroto.desktop.IGalroToSite;
import com.galroto.teamforge.api.pluggable.LinkPluggableComponentRow;
import com.galroto.teamforge.api.pluggable.PluggableComponentRow;

public interface IIntegratedAppChildSiteProvider {

	IGalroToSite[] getChildSites(SourceForgeSite sourceForgeSite, PluggableComponentRow[] pluggableComponents);

	boolean providesChildSitesForProjects(SourceForgeSite sourceForgeSite);

	IGalroToSite[] getChildSites(ProjectSite projectSite, LinkPluggableComponentRow[] linkPluggableComponents,
			boolean hideSourceCode);
}
