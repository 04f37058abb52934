/*
 * Lets several section parts share one page book, with one page visible at a time. addPart tags a
 * part's section with an identifier under SECTION_IDENTIFIER_KEY and registers the part with the
 * managed form. showPart asks the book to show the child whose data under that key equals the
 * identifier. Switch actions made by createSwitchAction call showPart when run.
 */
package com.lansatra.mc.ui.sections;

import com.lansatra.mc.ui.misc.MCBook;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;

public class PageBookBlock {
	
	private class SwitchSectionPartAction extends Action {

		private final String m_sectionIdentifier;
		
		public SwitchSectionPartAction(String sectionIdentifier, String text, String toolTipText, ImageDescriptor image ) {
			super(text, IAction.AS_PUSH_BUTTON);
			m_sectionIdentifier = sectionIdentifier;
			setImageDescriptor(image);
			setToolTipText(toolTipText);
			// Every switch action gets this same id, so ids do not tell them apart.
			setId("switch.section"); //$NON-NLS-1$
		}

		@Override
		public void run() {
			showPart(m_sectionIdentifier);
		}
	}

	/**
	 * This data key links each section control to its identifier for showPageWithData.
	 */
	private static final String SECTION_IDENTIFIER_KEY = "SectionIdentifierKey"; //$NON-NLS-1$

	private final MCBook m_pageBook;

	private final IManagedForm m_form;

	public PageBookBlock(IManagedForm form, Composite parent) {
		m_pageBook = new MCBook(parent, SWT.NONE);
		m_form = form;
	}

	public void showPart(String sectionIdentifier) {
		m_pageBook.showPageWithData(sectionIdentifier, SECTION_IDENTIFIER_KEY);
	}

	public Composite getControl() {
		return m_pageBook;
	}

	public void addPart(SectionPart part, String sectionIdentifier) {
		// The section is not reparented here. It must already be a child of getControl() for the
		// book to find it.
		part.getSection().setData(SECTION_IDENTIFIER_KEY, sectionIdentifier);

		m_form.addPart(part);
		// The page is shown automatically only when the book has exactly one child, which is the
		// first part added. Later parts stay hidden until showPart is called.
		if (m_pageBook.getChildren().length == 1) {
			this.showPart(sectionIdentifier);
		}
	}

	public void removePart(SectionPart part) {
		m_form.removePart(part);
		// The part is removed from the form and its page is hidden. Its section is not disposed
		// here.
		m_pageBook.hidePage(part.getSection());
	}
	
	public Action createSwitchAction(String sectionIdentifier, String actionName, String toolTipText, ImageDescriptor image) {		
		return new SwitchSectionPartAction(sectionIdentifier, actionName, toolTipText, image);
	}
}
