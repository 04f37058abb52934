package com.lansatra.mc.ui.site;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.menus.IMenuService;

/**
 * SectionSite resembles the site running in an <code>IViewPart</code> or an <code>IEditorPart</code>.
 * This class exposes services through the following methods
 * {@link SectionSite#registerService(Class, Object)}, {@link SectionSite#getService(Class)} and
 * {@link SectionSite#hasService(Class)}.
 */
public class SectionSite implements IServiceRegistry {
	private final IWorkbenchPartSite m_parentSite;
	private final SelectionProviderActivator m_selectionActivator;
	private final IServiceRegistry m_registry;
	private final List<AbstractSiteActivator> m_activators = new ArrayList<AbstractSiteActivator>();
	private boolean m_active;
	private String m_id;

	public SectionSite(String id, IWorkbenchPartSite parentSite, IServiceRegistry registry) {
		m_parentSite = parentSite;
		m_id = id;
		m_selectionActivator = new SelectionProviderActivator(parentSite);
		// A null registry gets a fresh ServiceRegistry with no parent, so the service methods
		// always have a delegate.
		m_registry = registry == null ? new ServiceRegistry() : registry;
	}

	public IServiceRegistry getServiceRegistry() {
		return m_registry;
	}

	public String getId() {
		return m_id;
	}

	/**
	 * Activate site context. This is normally called automatically when the section gains focus.
	 */
	public void activate() {
		// Repeated calls (explicit activation, then focus) start nothing twice.
		if (!m_active) {
			m_active = true;
			m_selectionActivator.activate();
			for (AbstractSiteActivator activator : m_activators) {
				activator.activate();
			}
		}
	}

	/**
	 * Deactivate site context. This is normally called automatically when the section losts focus.
	 */
	public void deactivate() {
		if (m_active) {
			m_active = false;
			m_selectionActivator.deactivate();
			for (AbstractSiteActivator activator : m_activators) {
				activator.deactivate();
			}
		}
	}

	public void dispose() {
		// Disposing deactivates and disposes the activators. The registry and the stored selection
		// provider are left as they are.
		deactivate();
		for (AbstractSiteActivator activator : m_activators) {
			activator.dispose();
		}
	}

	/**
	 * Keeps an activator that is started and stopped with this site.
	 */
	public void registerActivator(AbstractSiteActivator activator) {
		activator.initialize(this);
		m_activators.add(activator);
	}

	public ICommandService getCommandService() {
		return m_parentSite.getService(ICommandService.class);
	}

	public IHandlerService getHandlerService() {
		return m_parentSite.getService(IHandlerService.class);
	}

	public IMenuService getMenuService() {
		return m_parentSite.getService(IMenuService.class);
	}

	/**
	 * Register the context menu of the passed in menu manager into the site. The necessary hookup
	 * between the provided manager at the selection provider is made here.
	 *
	 * @param menuManager
	 * @param provider
	 */
	public void registerContextMenu(MenuManager menuManager, ISelectionProvider provider) {
		// When the menu manager has no id of its own, the section id is used as the menu id.
		String id = menuManager.getId() != null ? menuManager.getId() : getId();
		// Editor sites take an extra flag. Passing false leaves the editor input out of the menu
		// contributions.
		if (m_parentSite instanceof IEditorSite) {
			((IEditorSite) m_parentSite).registerContextMenu(id, menuManager, provider, false);
		} else {
			m_parentSite.registerContextMenu(id, menuManager, provider);
		}
	}

	/**
	 * Set the registered selection provider, activation of site will set the internal provider of 
	 * the parent site. 
	 * @see IWorkbenchPartSite
	 * @param provider
	 */
	public void setSelectionProvider(ISelectionProvider provider) {
		// Setting a provider deactivates the site first, so activate() must be called again to
		// hook the new provider up.
		deactivate();
		m_selectionActivator.setSelectionProvider(provider);
	}

	/* (non-Javadoc)
	 * @see com.lansatra.mc.ui.site.IServiceRegistry#getService(java.lang.Class)
	 */
	@Override
	public <T> T getService(Class<T> api) {
		return m_registry.getService(api);
	}

	/* (non-Javadoc)
	 * @see com.lansatra.mc.ui.site.IServiceRegistry#hasService(java.lang.Class)
	 */
	@Override
	public boolean hasService(Class<?> api) {
		return m_registry.hasService(api);
	}

	/* (non-Javadoc)
	 * @see com.lansatra.mc.ui.site.IServiceRegistry#registerService(java.lang.Class, java.lang.Object)
	 */
	@Override
	public <T> boolean registerService(Class<T> api, T serviceInstance) {
		return m_registry.registerService(api, serviceInstance);
	}

	/* (non-Javadoc)
	 * @see com.lansatra.mc.ui.site.IServiceRegistry#getParent()
	 */
	@Override
	public IServiceRegistry getParent() {
		// This returns the delegate registry's parent, not the delegate itself.
		return m_registry.getParent();
	}

	/**
	 * A new id affects only context menus registered afterwards whose manager has no id.
	 */
	public void setIdentifier(String identifier) {
		m_id = identifier;
	}
}
