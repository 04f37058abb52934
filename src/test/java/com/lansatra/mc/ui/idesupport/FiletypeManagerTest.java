/*
 * Tests how FiletypeManager finds the opener for a file name by its suffix, using openers
 * registered in code together with one contributed through fragment.xml.
 */
package com.lansatra.mc.ui.idesupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;

public class FiletypeManagerTest {

	/** Contributed in fragment.xml for ".mctest". */
	public static class Opener extends OpenHandler {
		/**
		 * Static because the contributed instance is created outside the test, so the test can
		 * only see what it opened through this field.
		 */
		static Object s_opened;

		@Override
		public void open(IWorkbenchWindow window, Object target) {
			s_opened = target;
		}
	}

	/**
	 * A no-op opener, used only by identity in assertSame.
	 */
	private static OpenHandler handler() {
		return new OpenHandler() {
			@Override
			public void open(IWorkbenchWindow window, Object target) {
			}
		};
	}

	@Test
	void findsTheOpenerBySuffixAndOpensTheFile() {
		FiletypeManager manager = new FiletypeManager();
		OpenHandler logs = handler();
		manager.registerFiletypeOpener(new FiletypeOpener("Logs", false, "Log files", new String[] {".log"},
				new String[] {"Log"}, logs));
		// The two openers are the "Logs" one registered here and the contributed ".mctest" one.
		assertEquals(2, manager.getFiletypeOpeners().length, "the broken contribution is left out");
		assertSame(logs, manager.getFileOpener("run.log"));
		// The suffix must end the name, so "run.log.txt" finds no opener.
		assertNull(manager.getFileOpener("run.log.txt"));
		assertNull(manager.getFileOpener("x.broken"));

		OpenHandler contributed = manager.getFileOpener("rec.mctest");
		assertTrue(contributed instanceof Opener);
		File file = new File("rec.mctest");
		IWorkbenchWindow window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		contributed.open(window, file);
		assertSame(file, Opener.s_opened);

		OpenHandler registered = handler();
		manager.registerFiletypeOpener(new FiletypeOpener("Mine", false, "Mine", new String[] {"mctest"},
				new String[] {"Mine"}, registered));
		// A suffix given without its dot still matches, and the registered opener is found before
		// the contributed one.
		assertSame(registered, manager.getFileOpener("rec.mctest"), "registered openers come first");
	}
}
