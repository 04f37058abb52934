/*
 * Base Eclipse view that hosts one JFace viewer inside a SectionSite named by the section
 * identifier. createPartControl fixes the order: create the site, build the viewer client, then
 * attach the focus listener, selection provider and context menu. After that it activates the site
 * and finally runs the initializePart hook. dispose deactivates the site after the standard view
 * disposal.
 */
package com.lansatra.mc.ui.views;

import com.lansatra.mc.ui.handlers.MCContextMenuManager;
import com.lansatra.mc.ui.misc.MCLayoutFactory;
import com.lansatra.mc.ui.site.SectionSite;
import com.lansatra.mc.ui.site.ServiceRegistry;
import com.lansatra.mc.ui.site.SiteFocusListener;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.part.ViewPart;

@SuppressWarnings("restriction")
public abstract class ViewerPart extends ViewPart {

	/**
	 * Null until createViewerClient runs inside createPartControl.
	 */
	protected Viewer m_viewer;
	private MenuManager m_menuManager;
	private final String m_identifier;
	private SectionSite m_site;

	public ViewerPart(String identifier) {
		m_identifier = identifier;
	}
	protected abstract Viewer createViewer(Composite parent);

	protected Composite createViewerClient(Composite section) {
		Composite container = new Composite(section, SWT.NONE);
		// The default client wraps the viewer in its own container laid out to paint borders.
		container.setLayout(MCLayoutFactory.createPaintBordersMarginFreeFormPageLayout(1));
		m_viewer=createViewer(container);

		m_viewer.getControl().setLayoutData(MCLayoutFactory.createFormPageLayoutData());
		return container;
	}

	public Viewer getViewer() {
		return m_viewer;
	}

	protected IToolBarManager getToolbarmanager() {
		return getViewSite().getActionBars().getToolBarManager();
	}

	public final void createPartControl(final Composite parent) {
		// The site must exist first, because every later step, including subclass overrides, calls
		// getMCSite.
		m_site = new SectionSite(getSectionIdentifier(), getSite(), new ServiceRegistry());
		createViewerClient(parent);
		setupFocousListeners();
		setupSelectionProvider();
		setupContextMenu();
		// Activation follows all the registrations made during setup.
		m_site.activate();
		initializePart();
	}

	/**
	 * Hook that runs last, once the site is active.
	 */
	protected void initializePart() {
	}

	protected void setupFocousListeners() {
		getViewer().getControl().addFocusListener(new SiteFocusListener(getMCSite()));
	}

	protected String getSectionIdentifier() {
		return m_identifier;
	}
	
	protected void setupSelectionProvider() {
		getMCSite().setSelectionProvider(getViewer());
	}

	// Here we are adding the menumanager
	protected void setupContextMenu() {
		MenuManager menuManager = getMenuManager();
		if (menuManager != null) {
			Control control = getViewer().getControl();
			Menu menu = menuManager.createContextMenu(control);
			control.setMenu(menu);
			getMCSite().registerContextMenu(menuManager, getViewer());
		}
	}

	public SectionSite getMCSite() {
		return m_site;
	}

	protected MenuManager getMenuManager() {
		if (m_menuManager == null) {
			m_menuManager = new MCContextMenuManager(getSectionIdentifier());
		}
		return m_menuManager;
	}

	public void setFocus() {
		// Focus is skipped when the control is missing or already disposed.
		if (getViewer().getControl() != null && !getViewer().getControl().isDisposed()) {
			getViewer().getControl().setFocus();
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.ui.part.ViewPart#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();
		m_site.deactivate();
	}

}
