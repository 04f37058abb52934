/*
 * Holds an optional warning and adds it to a base name, description and image. setWarning and
 * setSpecificWarning set both the short and long texts, and resetWarning clears both. While a
 * warning is set, names gain " (short)", descriptions gain " (long)" and images get a warning
 * overlay.
 */
package com.lansatra.mc.ui.misc;

import com.lansatra.mc.ui.UIPlugin;

import org.eclipse.jface.resource.ImageDescriptor;

public class WarningDescriptorHelper {

	private String warningMessage = null;
	private String warningMessageLong = null;
	private final ImageDescriptor warningOverlay;

	public WarningDescriptorHelper() {
		this.warningOverlay = UIPlugin.getDefault().getMCImageDescriptor("overlay_warning.gif"); //$NON-NLS-1$
	}

	public String getName(String baseName) {
		return baseName + (warningMessage != null ? " (" + warningMessage + ")" : ""); //$NON-NLS-1$
	}

	public String getDescription(String baseDescription) {
		// Tests the short text but appends the long one. This works because every setter sets or
		// clears both texts together.
		return baseDescription + (warningMessage != null ? " (" + warningMessageLong + ")" : ""); //$NON-NLS-1$
	}

	public void setWarning(String message) {
		warningMessage = Messages.AbstractWarningItem_WARNING;
		// For message "x", the long text is the warning label followed by ": x".
		warningMessageLong = Messages.AbstractWarningItem_WARNING + ": " + message; //$NON-NLS-1$
	}

	public void setSpecificWarning(String message) {
		warningMessage = message;
		warningMessageLong = message;
	}

	public void resetWarning() {
		warningMessage = null;
		warningMessageLong = null;
	}

	public ImageDescriptor getImageDescriptor(ImageDescriptor baseImageDescriptor) {
		return new OverlayImageDescriptor(baseImageDescriptor, false, warningMessage == null ? null : warningOverlay);
	}

}
