/*
 * Builds a wizard page split by a sash into a checkbox table of detail parts on the left and a
 * group holding a page book on the right, where the chosen part's control is shown. Subclasses
 * register parts in registerDetailParts, which createControl calls before making any widget, so
 * each part's control is created inside the page book. Selecting or checking a row makes that part
 * active: the page book swaps to it, the group takes its name and the container refreshes the
 * message. While a part is active, the page's message, error message and message type come from
 * it.
 */
package com.lansatra.mc.ui.misc;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.preference.IPreferencePageContainer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.part.PageBook;

/**
 * A two page wizard page. One "master" page is displayed on the left side, this page contains a <code>StructuredViewer</code>. The pages supplied using {@link #addDetailPart} will be shown in the right part of the <code>sashForm</code>.
 * <p>
 * Subclasses are required to add their {@link IWizardPageDetailPart}. 
 */
public abstract class MasterDetailWizardPage extends WizardPage implements IPreferencePageContainer, ICheckStateListener {
	/**
	 * Both columns cast the element to IWizardPageDetailPart and ignore the column index, so the
	 * table input must hold only detail parts.
	 */
	protected static class DetailLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return ((IWizardPageDetailPart)element).getImage();
		}

		public String getColumnText(Object element, int columnIndex) {
			return ((IWizardPageDetailPart)element).getName();
		}
		
	}

	protected class DetailPartSelectionListener implements ISelectionChangedListener {
		public void selectionChanged(SelectionChangedEvent event) {
			onDetailSelection(event.getSelection());
		}
	}

	protected class CheckStateListener implements ICheckStateListener {

		public void checkStateChanged(CheckStateChangedEvent event) {
			// Turns a check toggle into a one-element selection, so checking a row activates its
			// part just as selecting it does.
			onDetailSelection(new StructuredSelection(event.getElement()));
		}
		
	}
	
	/**
	 * Parts in registration order; this list is both the table's input and the set of pages built
	 * in the page book.
	 */
	private final ArrayList<IWizardPageDetailPart> m_detailParts = new ArrayList<IWizardPageDetailPart>();
	private PageBook m_pageBook;
	private IWizardPageDetailPart m_activeDetailPart;
	private Group m_detailGroup;

	protected MasterDetailWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}
	
	protected void onDetailSelection(ISelection selection) {
		// Only the first element of a non-empty structured selection counts; an empty or other
		// selection leaves the active part as it was.
		if (selection instanceof IStructuredSelection) {
			if (!selection.isEmpty()) {
				IStructuredSelection structuredSelection = (IStructuredSelection)selection;
				IWizardPageDetailPart detailPart = (IWizardPageDetailPart)structuredSelection.getFirstElement();
				setActiveDetailPart(detailPart);
				updateMessage();
			}
		}
	}
	
	private void setActiveDetailPart(IWizardPageDetailPart detailPart) {
		// Hides the previous part before showing the new one. Needs createDetail to have run,
		// since it uses the page book and group made there.
		if (m_activeDetailPart != null) {
			m_activeDetailPart.setVisible(false);
		}
		m_activeDetailPart = detailPart;
		m_pageBook.showPage(detailPart.getControl());
		m_activeDetailPart.setVisible(true);
		m_detailGroup.setText(detailPart.getName());
	}
	
	public abstract void registerDetailParts();
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		// Parts must exist before createClient runs, because createDetail builds a control for
		// each registered part.
		registerDetailParts();
		GridLayout layout = new GridLayout();

		createClient(container);
		container.setLayout(layout);
		setControl(container);
	}
	
	protected Composite createClient(Composite container) {
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		
		SashForm sashForm = new SashForm(container, SWT.HORIZONTAL);
		
		GridData masterGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		Composite master = createMaster(sashForm);
		master.setLayoutData(masterGridData);
		
		GridData detailGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_detailGroup = createDetail(sashForm);
		m_detailGroup.setLayoutData(detailGridData);
		
		// The master gets two fifths of the width, the detail three fifths.
		sashForm.setWeights(new int[]{2, 3});
		sashForm.setLayoutData(gd);
		return sashForm;
	}
	
	protected Group createDetail(Composite parent) {
		GridLayout layout = new GridLayout();
		Group group = new Group(parent, SWT.NONE);
		GridData gd2 = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_pageBook = new PageBook(group, SWT.NONE);
		m_pageBook.setLayoutData(gd2);
		
		// Only parts registered by now get a control; a part added later has no page here.
		for (IWizardPageDetailPart part : m_detailParts) {
			part.createPartControl(m_pageBook);
		}
		group.setLayout(layout);
		return group;
	}
	
	protected boolean isCurrentPage() {
		IWizardContainer c = getContainer();

		// Compares against the container's current page; false while the page has no container
		// yet.
		if (c != null && this == c.getCurrentPage()) {
			return true;
		}
		return false;
	}
	
	public void addDetailPart(IWizardPageDetailPart detailPart) {
		m_detailParts.add(detailPart);
	}
	public IWizardPageDetailPart getActiveDetailPart() {
		return m_activeDetailPart;
	}
	
	protected Composite createMaster(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setLayout(new FillLayout());
		CheckboxTableViewer viewer = CheckboxTableViewer.newCheckList(group, SWT.BORDER);
		// Both the page, whose checkStateChanged a concrete subclass supplies, and the inner
		// listener hear each check change; the inner one activates the checked part.
		viewer.addCheckStateListener(this);
		viewer.addCheckStateListener(new CheckStateListener());
		initializeViever(viewer);
		return group;
	}
	@Override
	public String getErrorMessage() {
		// Deferring to the active part lets the wizard header show that part's status;
		// updateMessage makes the container read it again.
		IWizardPageDetailPart iw = getActiveDetailPart();
		if (iw != null) {
			return iw.getErrorMessage();
		} else {
			return super.getErrorMessage();
		}
	}
	@Override
	public String getMessage() {
		IWizardPageDetailPart iw = getActiveDetailPart();
		if (iw != null) {
			return iw.getMessage();
		} else {
			return super.getMessage();
		}
	}
	@Override
	public int getMessageType() {
		IWizardPageDetailPart iw = getActiveDetailPart();
		if (iw != null) {
			return iw.getMessageType();
		} else {
			return super.getMessageType();
		}
	}
	
	
	protected Collection<IWizardPageDetailPart> getDetailParts() {
		return m_detailParts;
	}
	protected void initializeViever(StructuredViewer viewer) {
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setInput(getDetailParts());
		viewer.setLabelProvider(new DetailLabelProvider());
		viewer.addSelectionChangedListener(new DetailPartSelectionListener());
	}
	public IPreferenceStore getPreferenceStore() {
		// As a preference page container, this page supplies no store.
		return null;
	}
	/**
	 * Each of these three forwards to the wizard container, so the page must be attached to one.
	 */
	public void updateButtons() {
		getContainer().updateButtons();
	}
	public void updateMessage() {
		getContainer().updateMessage();
	}
	public void updateTitle() {
		getContainer().updateTitleBar();
	}
	
}
