package com.lansatra.mc.ui.sections;

import com.lansatra.mc.ui.handlers.MCContextMenuManager;
import com.lansatra.mc.ui.misc.MCLayoutFactory;
import com.lansatra.mc.ui.site.SiteFocusListener;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class ViewerSectionPart extends MCClientSectionPart {

	private MenuManager m_menuManager;

	protected Viewer m_viewer;

	public ViewerSectionPart(Composite parent, FormToolkit toolkit, int style, String sectionIdentifier) {
		super(parent, toolkit, style, sectionIdentifier);
	}

	/**
	 * Override to create the viewer. Remember to set layout data as needed.
	 */
	protected abstract Viewer createViewer(Composite parent);

	/**
	 * Override if you don't want to use the default viewer client (with a simple border)
	 */
	protected Composite createViewerClient(IManagedForm form, FormToolkit formToolkit, Composite section) {
		Composite container = formToolkit.createComposite(section, SWT.NONE);
		container.setLayout(MCLayoutFactory.createPaintBordersMarginFreeFormPageLayout(1));
		m_viewer = createViewer(container);
		m_viewer.getControl().setLayoutData(MCLayoutFactory.createFormPageLayoutData());
		return container;
	}

	public Viewer getViewer() {
		return m_viewer;
	}

	@Override
	protected final Composite createClient(IManagedForm form, FormToolkit formToolkit, Composite section) {
		// createViewerClient must assign m_viewer; every setup step below dereferences
		// getViewer().
		Composite viewerClient = createViewerClient(form, formToolkit, section);
		setupFocousListeners();
		setupSelectionProvider();
		setupContextMenu();
		setupSelectionListeners();
		return viewerClient;
	}

	protected void setupFocousListeners() {
		getViewer().getControl().addFocusListener(new SiteFocusListener(getSite()));
	}

	protected void setupSelectionListeners() {
		getViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Forwards the selection to the managed form, so the other parts receive
				// selectionChanged.
				getManagedForm().fireSelectionChanged(ViewerSectionPart.this, event.getSelectionProvider().getSelection());
			}
		});
	}

	protected void setupSelectionProvider() {
		getSite().setSelectionProvider(getViewer());
	}

	/**
	 * Sets up context menu support; override to change how this works
	 */
	protected void setupContextMenu() {
		MenuManager menuManager = getMenuManager();
		// A subclass that returns null from getMenuManager gets no context menu.
		if (menuManager != null) {
			Control control = getViewer().getControl();
			Menu menu = menuManager.createContextMenu(control);
			control.setMenu(menu);
			getSite().registerContextMenu(menuManager, getViewer());
		}
	}

	/**
	 * Override to change the menu manager used on the viewer
	 */
	protected MenuManager getMenuManager() {
		if (m_menuManager == null) {
			// Created once and keyed by the identifier at first call; a later setSectionIdentifier
			// does not change it.
			m_menuManager = new MCContextMenuManager(getSectionIdentifier());
		}
		return m_menuManager;
	}

	/**
	 * Sets the focus to the part. Default implementation will try give focus to the viewer but can
	 * be overridden to set focus to one of the clients. The standard usage is
	 * {@code getViewer().getControl().setFocus()}.
	 */
	@Override
	public void setFocus() {
		// Focus goes to the viewer control instead of the section; getViewer() is null until the
		// client has been created.
		if (getViewer().getControl() != null && !getViewer().getControl().isDisposed()) {
			getViewer().getControl().setFocus();
		}
	}

}
