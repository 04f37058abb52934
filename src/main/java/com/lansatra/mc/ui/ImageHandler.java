/*
 * Builds image descriptors for one bundle fixed at construction; icon adds the icons folder prefix
 * and passes the path to desc.
 */
package com.lansatra.mc.ui;

import java.util.MissingResourceException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ImageHandler {
	protected final String bundleId;
	
	public ImageHandler(final String id) {
		bundleId = id;
	}
	
	public ImageDescriptor icon(final String pathUnderIcons) {
		return desc("$nl$/icons/" + pathUnderIcons); //$NON-NLS-1$
	}
	
	protected ImageDescriptor desc(final String relPath) {
		ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin(bundleId, relPath);
		// A missing image raises MissingResourceException naming the bundle and path, so callers
		// never receive null.
		if (desc == null) {
			throw new MissingResourceException("Missing image '" + relPath + '\'', ImageDescriptor.class.getName(), bundleId + '/' + relPath); //$NON-NLS-1$
		}
		return desc;
	}
}
