package com.lansatra.mc.ui.layout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * An expansion listener that limits the size of collapsed subsections in forms
 * and reflows the form when a subsection is collapsed or expanded.
 */
public class ReflowExpansionListener extends ExpansionAdapter {
	/**
	 * Form to reflow after a state change; may be null, in which case only the layout data
	 * changes.
	 */
	private final IManagedForm m_form;
	/**
	 * Maximum size saved at collapse and restored at expand. It starts unbounded, so expanding
	 * before any collapse sets no limit. One field serves every composite this listener is
	 * attached to, so only the last collapsed one's value is kept.
	 */
	private int m_oldMax = Integer.MAX_VALUE;
	
	public ReflowExpansionListener(IManagedForm form) {
		m_form = form;
	}
	
	/**
	 * Creates a simple layout data instance prepared for collapsed mode, according to the preferred size.
	 *  
	 * @param ex the expandable composite. 
	 * @return the  simple layout data.
	 */
	public static SimpleLayoutData createCollapsed(ExpandableComposite ex) {
		SimpleLayoutData sd = new SimpleLayoutData();
		setCollapsed(ex, sd);
		return sd;
	}
	/**
	 * Updates the simple layout data according to the preferred collapsed height for the given expandable composite. 
	 * @param ex the expandable composite.
	 * @param sd the simple layout data.
	 */
	private static void setCollapsed(ExpandableComposite ex, SimpleLayoutData sd) {
		// Called after the state has changed, so this is the collapsed height at the composite's
		// present client width.
		Point p = ex.computeSize(ex.getClientArea().width, SWT.DEFAULT);
		sd.setMaxSize(p.y);
	}
	
	public void expansionStateChanged(ExpansionEvent e) {
		ExpandableComposite ex = (ExpandableComposite) e.getSource();
		Object data = ex.getLayoutData();
		if (data instanceof SimpleLayoutData) {
			SimpleLayoutData md = (SimpleLayoutData) data;
			if (!ex.isExpanded()) {
				m_oldMax = md.getMaximumSize();
				setCollapsed(ex, md);
			} else {
				md.setMaxSize(m_oldMax);
			}
		}
		if (m_form != null) {
			// Lays the form out again so the new maximum takes effect now and the surrounding
			// sections move.
			m_form.reflow(true);
		}
	}
}
