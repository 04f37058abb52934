package com.lansatra.mc.ui.site;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

/**
 * A listener to be connected to controls of a <code>Section</code>, will activate
 * the section when the controls of the section obtains focus.
 */
public class SiteFocusListener implements FocusListener {
	private final SectionSite m_site;

	public SiteFocusListener(SectionSite site) {
		m_site = site;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.FocusListener#focusGained(org.eclipse.swt.events.FocusEvent)
	 */
	public void focusGained(FocusEvent e) {
		// Gaining focus hooks this section's selection provider into the part site, and losing
		// focus clears it again.
		m_site.activate();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.FocusListener#focusLost(org.eclipse.swt.events.FocusEvent)
	 */
	public void focusLost(FocusEvent e) {
		m_site.deactivate();
	}
}
