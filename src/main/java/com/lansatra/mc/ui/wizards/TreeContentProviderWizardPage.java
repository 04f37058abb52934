/*
 * An abstract wizard page that shows a checkbox tree beside Select All and Deselect All buttons,
 * and is complete only while at least one item is checked. createControl lays out a two-column
 * grid: an optional top area, the tree from createContents, the button column, and an optional
 * bottom area. The buttons, the check listener, updatePageComplete and getSelectedItems all share
 * one CheckedStateManager, which exists only once createContents has run.
 */
package com.lansatra.mc.ui.wizards;

import com.lansatra.mc.ui.checkedstate.CheckedStateManager;
import com.lansatra.mc.ui.checkedstate.ContainerProviderModifier;
import com.lansatra.mc.ui.checkedstate.SetProviderModifier;

import java.util.Collection;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class TreeContentProviderWizardPage extends WizardPage {

	private CheckedStateManager m_checkManager;
	/**
	 * Read only inside createContents, so it must be set before createControl runs to have any
	 * effect.
	 */
	private boolean m_selectAllAtStart;

	public TreeContentProviderWizardPage(String pageName) {
		super(pageName);
	}

	protected void initialize() {

	}

	/**
	 * {@inheritDoc}
	 */
	public void createControl(Composite parent) {
		// Runs before any widget exists, so a subclass can call setSelectAllAtStart here.
		initialize();

		Composite control = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		control.setLayout(layout);

		Control topContainer = createTopContainer(control);
		if (topContainer != null) {
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
			gd.horizontalSpan = 2;
			topContainer.setLayoutData(gd);
		}

		// The tree grabs spare space both ways, while the button column below only fills
		// vertically, so extra width goes to the tree.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		Composite contents = createContents(control);
		contents.setLayoutData(gd);

		gd = new GridData(SWT.FILL, SWT.FILL, false, true);
		Composite buttonContainer = createButtonContainer(control);
		buttonContainer.setLayoutData(gd);

		// Given a span of one column, the bottom area sits in the next grid row under the tree,
		// not under the buttons.
		Control bottomContainer = createBottomContainer(control);

		if (bottomContainer != null) {
			gd = new GridData(SWT.FILL, SWT.FILL, true, false);
			gd.horizontalSpan = 1;
			bottomContainer.setLayoutData(gd);
		}

		setControl(control);
	}

	protected abstract void initializeViewer(TreeViewer ctw);

	protected Control createBottomContainer(Composite control) {
		return null;
	}

	protected Control createTopContainer(Composite control) {
		return null;
	}

	protected Composite createButtonContainer(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.makeColumnsEqualWidth = true;
		container.setLayout(layout);
		createButtonWithHandler(container, Messages.TreeContentProviderWizardPage_SELECT_ALL_TEXT, new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Nothing checks for a manager here; it is set in createContents, which
				// createControl calls before these buttons are made.
				m_checkManager.selectAll();
				updatePageComplete();
			}
		});
		createButtonWithHandler(container, Messages.TreeContentProviderWizardPage_DESELECT_ALL_TEXT, new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				m_checkManager.deselectAll();
				updatePageComplete();
			}
		});
		return container;
	}

	private Control createButtonWithHandler(Composite parent, String text, SelectionListener listener) {
		GridData gd1 = new GridData(SWT.FILL, SWT.FILL, true, false);
		Button button = new Button(parent, SWT.NONE);
		button.setText(text);
		button.addSelectionListener(listener);
		button.setLayoutData(gd1);

		return button;
	}

	protected void updatePageComplete() {
		// The completeness check is posted to run later on the display thread, after the current
		// event has finished. Calling this before createContents has set the manager throws a
		// NullPointerException.
		m_checkManager.getViewer().getTree().getDisplay().asyncExec(new Runnable() {

			public void run() {
				// For example, with no items checked the size is 0 and the page is marked
				// incomplete, so the wizard cannot advance.
				setPageComplete(getSelectedItems().size() > 0);
			}
		});
	}

	protected Composite createContents(Composite parent) {
		CheckboxTreeViewer ctw = new CheckboxTreeViewer(parent);
		// The subclass sets up the viewer first, before the manager is built around it.
		initializeViewer(ctw);

		m_checkManager = new CheckedStateManager(ctw);
		ContainerProviderModifier containerProviderModifier = new ContainerProviderModifier(m_checkManager);
		SetProviderModifier setProviderModifier = new SetProviderModifier();
		m_checkManager.addModifierProvider(containerProviderModifier);
		m_checkManager.addModifierProvider(setProviderModifier);

		// The page starts incomplete and changes only through updatePageComplete.
		setPageComplete(false);
		ctw.addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent event) {
				updatePageComplete();
			}
		});
		if (m_selectAllAtStart) {
			m_checkManager.selectAll();
			updatePageComplete();
		}
		// The tree widget is the viewer's control, and it is a Composite, so createControl can
		// give it grid layout data.
		return ctw.getTree();
	}

	protected void setSelectAllAtStart(boolean selectAllAtStart) {
		this.m_selectAllAtStart = selectAllAtStart;
	}

	@SuppressWarnings("unchecked")
	public Collection<?> getSelectedItems() {
		return m_checkManager.getAllChecked();
	}
}
