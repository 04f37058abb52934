/*
 * Keeps the running plug-in in a static field and serves shared, lazily built UI resources from
 * it. Images from the icons folder are loaded into the image registry on first request and come
 * from the registry after that. One font and colour toolkit and one set of form colours per
 * display are created on first use and cached. stop disposes and drops them before the superclass
 * stops, so a later request builds fresh ones.
 */
package com.lansatra.mc.ui;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import com.lansatra.mc.ui.preferences.MissionControlConstants;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the plug-in: shared images, fonts, form colours, preferences and the logger.
 */
public class UIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.lansatra.mc.ui"; //$NON-NLS-1$
	private static final String ICON_FOLDER = "icons/"; //$NON-NLS-1$

	/**
	 * Set in both the constructor and start, so getDefault returns null only before the plug-in
	 * has been constructed.
	 */
	private static UIPlugin s_plugin;

	private final Logger m_logger = Logger.getLogger(PLUGIN_ID);
	/**
	 * Keyed by display because each display needs its own colour resources. Filled by
	 * getFormColors and emptied by stop.
	 */
	private final Map<Display, FormColors> m_formColors = new HashMap<Display, FormColors>();
	private MCFontColorToolkit m_fontColorToolkit;

	public UIPlugin() {
		s_plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		s_plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Reset to null after disposal so that a later getFontColorToolkit creates a new toolkit
		// rather than returning a disposed one.
		if (m_fontColorToolkit != null) {
			m_fontColorToolkit.dispose();
			m_fontColorToolkit = null;
		}
		for (FormColors colors : m_formColors.values()) {
			colors.dispose();
		}
		m_formColors.clear();
		super.stop(context);
	}

	public static UIPlugin getDefault() {
		return s_plugin;
	}

	public Logger getLogger() {
		return m_logger;
	}

	/**
	 * @return the shared image of icons/fileName, owned and disposed by the plug-in
	 */
	public Image getImage(String fileName) {
		// On a miss, the descriptor is registered and the image is read back. Every later call
		// with the same name then gets the same registry-owned image.
		Image image = getImageRegistry().get(fileName);
		if (image == null) {
			getImageRegistry().put(fileName, getMCImageDescriptor(fileName));
			image = getImageRegistry().get(fileName);
		}
		return image;
	}

	public ImageDescriptor getMCImageDescriptor(String fileName) {
		return imageDescriptorFromPlugin(PLUGIN_ID, ICON_FOLDER + fileName);
	}

	public boolean getAccessibilityMode() {
		return getPreferenceStore().getBoolean(MissionControlConstants.P_ACCESSIBILITY_MODE);
	}

	/**
	 * Synchronized so that concurrent first callers share a single toolkit.
	 */
	public synchronized MCFontColorToolkit getFontColorToolkit() {
		if (m_fontColorToolkit == null) {
			m_fontColorToolkit = new MCFontColorToolkit();
		}
		return m_fontColorToolkit;
	}

	public synchronized FormColors getFormColors(Display display) {
		FormColors colors = m_formColors.get(display);
		if (colors == null) {
			colors = new FormColors(display);
			// Marked shared so that form toolkits using these colours do not dispose them. The
			// plug-in disposes them in stop.
			colors.markShared();
			m_formColors.put(display, colors);
		}
		return colors;
	}
}
