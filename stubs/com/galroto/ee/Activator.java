// Stand-in for the host plug-in's activator: its image registry, which gives a blank placeholder image
// under each key asked for.
package com.galroto.ee;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class Activator {

	private static final Activator plugin = new Activator();
	private ImageRegistry imageRegistry;

	public static Activator getDefault() {
		return plugin;
	}

	public ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry() {
				public Image get(String key) {
					if (super.get(key) == null) {
						put(key, new Image(Display.getCurrent(), 16, 16));
					}
					return super.get(key);
				}
			};
		}
		return imageRegistry;
	}
}
