/*
 * Extends a contribution with an ordered list of child contributions and a second, large icon held
 * by its own ImageHandler. Children are exposed read-only through getChildren and can be reordered
 * by placement path with sort().
 */
package com.lansatra.mc.ui.formpage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class FormPageContributionGroup extends FormPageContribution {
	private final ArrayList<FormPageContribution> m_children = new ArrayList<FormPageContribution>();
	private final ImageHandler m_largeImageHandler = new ImageHandler();

	public FormPageContributionGroup(String id) {
		super(id);
	}

	public final Image getLargeIcon() {
		return m_largeImageHandler.getImage();
	}

	public final void setLargeIcon(Image image, boolean dispose) {
		m_largeImageHandler.setImage(image, dispose);
	}

	public final void add(FormPageContribution child) {
		m_children.add(child);
	}

	public final void addAll(Collection<? extends FormPageContribution> children) {
		m_children.addAll(children);
	}

	public final void clear() {
		m_children.clear();
	}

	public final List<FormPageContribution> getChildren() {
		return Collections.unmodifiableList(m_children);
	}

	public final void remove(FormPageContribution contribution) {
		m_children.remove(contribution);
	}

	/**
	 * Uses FormPageContribution.compareTo, so children without a placement path move to the end.
	 */
	public void sort() {
		Collections.sort(m_children);
	}

	@Override
	public void dispose() {
		// Releases the large icon first, then the inherited one.
		m_largeImageHandler.dispose();
		super.dispose();
	}
}
