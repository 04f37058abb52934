/*
 * Tests OnePageWizard, RelinkableWizardPage and the adapter from IWizardFactory to IWizard. Dialog
 * opens without blocking in its constructor and exposes the protected button handlers, so the
 * tests drive finish, next and back with no user input. Page counts performFinish calls and
 * returns an answer the test can set.
 */
package com.lansatra.mc.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.Test;

class WizardsTest {

	static class Dialog extends WizardDialog {
		Dialog(IWizard wizard) {
			super(null, wizard);
			// Without this, open would run its own event loop until the dialog closed and the test
			// would hang.
			setBlockOnOpen(false);
			open();
		}

		void finish() {
			finishPressed();
		}

		void next() {
			nextPressed();
		}

		void back() {
			backPressed();
		}
	}

	static class Page extends RelinkableWizardPage implements IPerformFinishable {
		/**
		 * False by default, so the first finish in a test is refused.
		 */
		boolean m_finish;
		int m_finishCalls;

		Page(String name) {
			super(name);
		}

		public void createControl(Composite parent) {
			setControl(new Label(parent, SWT.NONE));
		}

		public boolean performFinish() {
			m_finishCalls++;
			return m_finish;
		}
	}

	@Test
	void onePageWizardFinishesThroughItsPage() {
		Page page = new Page("one");
		Dialog dialog = new Dialog(new OnePageWizard(page));
		try {
			dialog.finish();
			assertEquals(1, page.m_finishCalls);
			// A page that returns false from performFinish keeps the dialog and its shell open.
			assertNotNull(dialog.getShell(), "the page refused to finish, the wizard stays open");
			page.m_finish = true;
			dialog.finish();
			assertEquals(2, page.m_finishCalls);
			// Once the page accepts, the dialog closes: the shell is gone and the return code is
			// OK.
			assertNull(dialog.getShell());
			assertEquals(Window.OK, dialog.getReturnCode());
		} finally {
			dialog.close();
		}
	}

	@Test
	void relinkablePageFollowsTheGivenPages() {
		Page a = new Page("a");
		Page b = new Page("b");
		Page c = new Page("c");
		// Page a is given c as its next page, although b follows a in the order the wizard adds
		// them.
		a.setNextPage(c);
		Wizard wizard = new Wizard() {
			@Override
			public void addPages() {
				addPage(a);
				addPage(b);
				addPage(c);
			}

			@Override
			public boolean performFinish() {
				return true;
			}
		};
		Dialog dialog = new Dialog(wizard);
		try {
			assertTrue(a.isTheCurrentPage());
			assertTrue(a.canFlipToNextPage());
			dialog.next();
			assertSame(c, dialog.getCurrentPage(), "skips b, which comes next in the wizard");
			assertTrue(c.isTheCurrentPage());
			// c has no next page set, so it cannot flip forward.
			assertFalse(c.canFlipToNextPage(), "no next page given");
			dialog.back();
			assertSame(a, dialog.getCurrentPage());
			// Setting a next page does not bypass completeness: an incomplete page still cannot
			// flip.
			a.setPageComplete(false);
			assertFalse(a.canFlipToNextPage());
		} finally {
			dialog.close();
		}
	}

	@Test
	void wizardFactoryAdaptsToWizard() {
		IWizard wizard = new OnePageWizard(new Page("p"));
		IWizardFactory factory = () -> wizard;
		// The lookup goes through the platform adapter manager, so it succeeds only if an adapter
		// factory for IWizardFactory is registered there.
		assertSame(wizard, Platform.getAdapterManager().getAdapter(factory, IWizard.class));
		IWizardFactory failing = () -> {
			throw new Exception("no wizard");
		};
		// A checked exception from the factory comes out wrapped in a RuntimeException, with the
		// original kept as its cause.
		assertEquals("no wizard", assertThrows(RuntimeException.class,
				() -> new WizardAdapterFactory().getAdapter(failing, IWizard.class)).getCause().getMessage());
	}
}
