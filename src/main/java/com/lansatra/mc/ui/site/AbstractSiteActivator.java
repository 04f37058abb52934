/*
 * Base for site contributions: subclasses add something in activate and undo it in deactivate,
 * which dispose also calls.
 */
package com.lansatra.mc.ui.site;

public abstract class AbstractSiteActivator {

	private SectionSite m_site;

	void initialize(SectionSite site) {
		m_site = site;
	}

	protected SectionSite getSite() {
		return m_site;
	}

	abstract void activate();

	abstract void deactivate();

	void dispose() {
		deactivate();
	}
}
