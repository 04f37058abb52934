package com.lansatra.mc.ui.misc;

import com.lansatra.mc.ui.ImageToolkit;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/*
 * Draws an ImageDescriptor in two states. For disabled, an alpha is applied. To make it
 * more obvious that the icon is disabled, icons can optionally drawn to indicate state.
 */
public class TwoStateImageDescriptor extends CompositeImageDescriptor {
	private ImageDescriptor base;
	private boolean enabled;
	private ImageData enabledOverlay;
	private ImageData disabledOverlay;

	public TwoStateImageDescriptor(ImageDescriptor base, boolean enabled) {
		this.base = base;
		this.enabled = enabled;
	}

	public TwoStateImageDescriptor(ImageDescriptor base, boolean enabled, ImageData enabledOverlay, ImageData disabledOverlay) {
		this.base = base;
		this.enabledOverlay = enabledOverlay;
		this.disabledOverlay = disabledOverlay;
		this.enabled = enabled;
	}

	@Override
	protected void drawCompositeImage(int width, int height) {
		// Disabled images get their alpha lowered by ImageToolkit before drawing, on a copy since
		// the base may hand out its own data. The overlay for the current state is then drawn on
		// top at the origin.
		ImageData imageData = base.getImageData();
		if (!enabled) {
			imageData = (ImageData) imageData.clone();
			ImageToolkit.adjustAlphaLevel(imageData, 2);
		}
		drawImage(imageData, 0, 0);
		if (enabled && enabledOverlay != null) {
			drawImage(enabledOverlay, 0, 0);
		} else if (!enabled && disabledOverlay != null) {
			drawImage(disabledOverlay, 0, 0);
		}
	}

	@Override
	protected Point getSize() {
		// The size always comes from the base image, whatever the overlay sizes.
		ImageData baseData = base.getImageData();
		return new Point(baseData.width, baseData.height);
	}

	@Override
	public int hashCode() {
		// Uses the base only, which stays consistent with equals, since equal descriptors share
		// the same base.
		return base.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TwoStateImageDescriptor)) {
			return false;
		}
		TwoStateImageDescriptor other = (TwoStateImageDescriptor) obj;
		// Overlays are ignored, so descriptors that differ only in overlays compare equal.
		if (other.enabled != enabled || !other.base.equals(base)) {
			return false;
		}
		return true;
	}
}
