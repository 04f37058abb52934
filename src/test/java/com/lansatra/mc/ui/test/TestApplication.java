/*
 * An Equinox application that starts a workbench and, once startup ends, runs the bundle's JUnit
 * Jupiter test classes on the UI thread. It then closes the workbench and returns 0 or 1 as the
 * exit code. Test classes are found by scanning the bundle for entries ending in Test.class, and
 * the tests.only system property can narrow them as a regular expression over class names. The
 * result passes from the asynchronous UI runnable back to start through a one-element array, where
 * -1 means no result was stored.
 */
package com.lansatra.mc.ui.test;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.lansatra.mc.ui.idesupport.StandardPerspective;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.discovery.DiscoverySelectors;
import org.junit.platform.engine.discovery.ClassSelector;
import org.junit.platform.launcher.Launcher;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs the plug-in's JUnit 5 tests on the UI thread of a running workbench and prints
 * "N passed, N failed".
 */
public class TestApplication implements IApplication {

	/**
	 * Returns 0 only when every test passed. It returns 1 when a test failed or when the run threw
	 * before storing a result.
	 */
	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		// A one-element array lets the lambda write the result; -1 stays there if runTests throws.
		int[] result = {-1};
		try {
			// This call runs the event loop and returns only once the workbench has closed, so the
			// result is read after the tests are done.
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				@Override
				public String getInitialWindowPerspectiveId() {
					return StandardPerspective.ID;
				}

				@Override
				public void postStartup() {
					// The tests are queued with asyncExec so they run inside the event loop after
					// startup. Closing in finally makes start return even when runTests throws.
					display.asyncExec(() -> {
						try {
							result[0] = runTests();
						} finally {
							PlatformUI.getWorkbench().close();
						}
					});
				}
			});
		} finally {
			display.dispose();
		}
		// A run that threw still prints a line in the usual "N passed, N failed" form and exits
		// with 1.
		if (result[0] < 0) {
			System.out.println("0 passed, 1 failed");
			return 1;
		}
		return result[0];
	}

	private static int runTests() {
		Bundle bundle = FrameworkUtil.getBundle(TestApplication.class);
		List<ClassSelector> selectors = new ArrayList<>();
		// The search is recursive and findEntries may return null when nothing matches, hence the
		// null check in the loop.
		Enumeration<URL> entries = bundle.findEntries("/", "*Test.class", true);
		while (entries != null && entries.hasMoreElements()) {
			String path = entries.nextElement().getPath();
			// Drops the leading slash and the extension:
			// "/com/lansatra/mc/ui/site/SectionSiteTest.class" becomes
			// "com.lansatra.mc.ui.site.SectionSiteTest".
			String name = path.substring(1, path.length() - ".class".length()).replace('/', '.');
			// Names with a dollar sign are nested classes, which are left out of the selectors.
			if (!name.contains("$")) {
				try {
					selectors.add(DiscoverySelectors.selectClass(bundle.loadClass(name)));
				} catch (ClassNotFoundException e) {
					// One class that cannot load aborts the whole run, which start then reports as
					// a failure.
					throw new IllegalStateException(e);
				}
			}
		}
		String only = System.getProperty("tests.only");
		if (only != null) {
			// String.matches needs the whole class name to match, so
			// "com\\.lansatra\\.mc\\.ui\\.wizards\\..*" keeps only the wizard tests.
			selectors.removeIf(s -> !s.getClassName().matches(only));
		}
		// With auto-registration off, only the Jupiter engine runs, whatever other engines are on
		// the class path.
		Launcher launcher = LauncherFactory.create(LauncherConfig.builder().enableTestEngineAutoRegistration(false)
				.addTestEngines(new JupiterTestEngine()).build());
		SummaryGeneratingListener listener = new SummaryGeneratingListener();
		launcher.execute(LauncherDiscoveryRequestBuilder.request().selectors(selectors).build(), listener);
		TestExecutionSummary summary = listener.getSummary();
		// The 20 limits the stack trace lines printed for each failure.
		summary.printFailuresTo(new PrintWriter(System.out), 20);
		long failed = summary.getTotalFailureCount();
		System.out.println(summary.getTestsSucceededCount() + " passed, " + failed + " failed");
		// Any number of failures becomes exit code 1.
		return failed == 0 ? 0 : 1;
	}

	public void stop() {
		// The workbench closes itself after the run.
	}
}
