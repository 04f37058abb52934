/*
 * Holds the descriptive state of one entry contributed to a form-based editor: id, label,
 * mnemonic, tooltip, icon, visibility, enabled flag, icon name, placement path and a key-value
 * data map. Icons go through an ImageHandler, which dispose() releases. Ordering through compareTo
 * uses the placement path.
 */
package com.lansatra.mc.ui.formpage;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public abstract class FormPageContribution implements Comparable<FormPageContribution> {
	private final ImageHandler m_imageHandler = new ImageHandler();
	private final Map<String, Object> m_data = new HashMap<String, Object>();
	private final String m_id;
	private String m_tooltip;
	private String m_mnemonic;
	private String m_label;
	/**
	 * These are Boolean objects, so null can mean not set; the factory reads a TRUE visibility on
	 * a group as already defined.
	 */
	private Boolean m_visible;
	private Boolean m_enabled;
	private String m_iconName;
	private String placementPath;

	public FormPageContribution(String id) {
		m_id = id;
	}

	public final Image getIcon() {
		return m_imageHandler.getImage();
	}

	public final void setIcon(Image image, boolean dispose) {
		m_imageHandler.setImage(image, dispose);
	}

	public final String getLabel() {
		return m_label;
	}

	public final String getMnemonic() {
		return m_mnemonic;
	}

	public final String getTooltip() {
		return m_tooltip;
	}

	public final void setIconImageDescriptor(ImageDescriptor desc) {
		m_imageHandler.setImageDescriptor(desc);
	}

	public final ImageDescriptor getIconImageDescriptor() {
		return m_imageHandler.getImageDescriptor();
	}

	public final void setLabel(String label) {
		m_label = label;
	}

	public final void setMnemonic(String mnemonic) {
		m_mnemonic = mnemonic;
	}

	public final void setTooltip(String tooltip) {
		m_tooltip = tooltip;
	}

	public void dispose() {
		m_imageHandler.dispose();
	}

	public final void setVisible(Boolean visible) {
		m_visible = visible;
	}

	public final Boolean getVisible() {
		return m_visible;
	}

	public final void setEnabled(Boolean enabled) {
		m_enabled = enabled;
	}

	public final Boolean getEnabled() {
		return m_enabled;
	}

	public String getId() {
		return m_id;
	}

	/**
	 * A null value removes the key, so getData returns null both for removed keys and for keys
	 * never set.
	 */
	public void setData(String key, Object object) {
		if (object == null) {
			m_data.remove(key);
		} else {
			m_data.put(key, object);
		}
	}

	public Object getData(String key) {
		return m_data.get(key);
	}

	public void setIconName(String name) {
		m_iconName = name;
	}

	public String getIconName() {
		return m_iconName;
	}

	public void setPlacementPath(String placementPath) {
		this.placementPath = placementPath;
	}

	public String getPlacementPath() {
		return placementPath;
	}

	/**
	 * Orders by plain string comparison of placement paths, with entries lacking a path placed
	 * last. "a" against null gives -1, null against "a" gives 1, and two nulls tie. Because the
	 * comparison is lexicographic, "10" sorts before "9".
	 */
	public int compareTo(FormPageContribution other) {
		String mine = placementPath;
		String theirs = other.placementPath;

		if (mine == null) {
			return (theirs == null ? 0 : 1);
		}
		return (theirs == null ? -1 : mine.compareTo(theirs));
	}
}
