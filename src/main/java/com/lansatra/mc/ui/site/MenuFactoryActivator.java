/*
 * Adds one menu contribution factory to the site's menu service on activate and removes it on
 * deactivate.
 */
package com.lansatra.mc.ui.site;

import org.eclipse.ui.menus.AbstractContributionFactory;
import org.eclipse.ui.menus.IMenuService;

public class MenuFactoryActivator extends AbstractSiteActivator {

	private final AbstractContributionFactory m_factory;

	public MenuFactoryActivator(AbstractContributionFactory factory) {
		m_factory = factory;
	}

	@Override
	public void activate() {
		getSite().getMenuService().addContributionFactory(m_factory);
	}

	@Override
	public void deactivate() {
		IMenuService menuService = getSite().getMenuService();
		// The null check lets deactivate finish when the site returns no menu service.
		if (menuService != null) {
			menuService.removeContributionFactory(m_factory);
		}

	}

}
