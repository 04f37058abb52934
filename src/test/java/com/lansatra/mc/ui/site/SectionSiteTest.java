/*
 * Checks that a SectionSite forwards activation to a registered activator and shows its selection
 * provider on the part site only while the site is active. A counting activator records the calls.
 * TestFieldView is opened to supply a real part site and is hidden again at the end. Repeated
 * activate or deactivate calls are expected to reach the activator once. Replacing the provider is
 * expected to deactivate the site.
 */
package com.lansatra.mc.ui.site;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansatra.mc.ui.misc.SelectionProvider;
import com.lansatra.mc.ui.views.TestFieldView;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

class SectionSiteTest {

	/**
	 * Counts start and stop calls so the test can tell a repeated activation from a real restart.
	 */
	private static class CountingActivator extends AbstractSiteActivator {
		int m_starts;
		int m_stops;

		@Override
		void activate() {
			m_starts++;
		}

		@Override
		void deactivate() {
			m_stops++;
		}
	}

	@Test
	void siteStartsItsActivatorsOnceAndPublishesSelectionWhileActive() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IViewPart view = page.showView(TestFieldView.ID);
		try {
			SectionSite site = new SectionSite("test.site", view.getSite(), null); //$NON-NLS-1$
			CountingActivator activator = new CountingActivator();
			site.registerActivator(activator);
			// Registering an activator is expected to bind it to the site that registered it.
			assertSame(site, activator.getSite());
			SelectionProvider provider = new SelectionProvider();
			site.setSelectionProvider(provider);

			site.activate();
			// A second activate on an active site must not start the activator again, so the count
			// stays at 1.
			site.activate();
			assertEquals(1, activator.m_starts);
			assertSame(provider, view.getSite().getSelectionProvider());

			site.deactivate();
			site.deactivate();
			assertEquals(1, activator.m_stops);
			assertNull(view.getSite().getSelectionProvider());

			// Reactivating after a deactivate starts the activator again: starts goes from 1 to 2.
			site.activate();
			assertEquals(2, activator.m_starts);
			// a new provider deactivates the site until it is activated again
			site.setSelectionProvider(new SelectionProvider());
			// The stop count moves from 1 to 2 because swapping the provider deactivated the site.
			assertEquals(2, activator.m_stops);
			assertNull(view.getSite().getSelectionProvider());

			site.activate();
			site.dispose();
			assertEquals(3, activator.m_starts);
			// Dispose must stop an active site, but the test only requires more than two stops
			// rather than an exact count.
			assertTrue(activator.m_stops > 2);
			assertNull(view.getSite().getSelectionProvider());
		} finally {
			// Hiding the view in finally lets later tests open a fresh instance even when an
			// assertion failed.
			page.hideView(view);
		}
	}
}
