// Stand-in for the host desktop plug-in's tree node type (com.galroto.desktop), which no registry serves.
package com.galroto.desktop;

public interface IGalroToSite {

	String getText();

	boolean hasChildren();

	IGalroToSite[] getChildren();
}
