package com.lansatra.mc.ui.misc;

import com.lansatra.mc.common.environment.OS;
import com.lansatra.mc.ui.UIPlugin;

import java.awt.GraphicsEnvironment;
import java.util.logging.Level;

import javax.swing.UIManager;

/**
 * Swing-wrapping class for SWT-Swing-embedded components.
 * Used to initialize proper Look&Feel. 
 */
public class SwingSupport {

	/** Whether the underlying OS is Windows */
	public static final boolean IS_WINDOWS = OS.getType() == OS.Type.WINDOWS;

	/** Whether the underlying JVM is older than JDK 1.5 */
	public static final boolean IS_PRE_JDK15;

	/** Whether the underlying JVM is JDK 1.6 or newer */
	public static final boolean IS_POST_JDK15;

	private static boolean INITIALIZED = false;

	private static Object INIT_LOCK = new Object();

	static {
		String javaVersion = System.getProperty("java.version"); //$NON-NLS-1$

		// These are string comparisons, not numeric ones. "1.4.2" sorts before "1.5", so
		// IS_PRE_JDK15 is true. "1.6.0_20" sorts after "1.6", so IS_POST_JDK15 is true, but
		// exactly "1.6" gives false.
		IS_PRE_JDK15 = "1.5".compareTo(javaVersion) > 0; //$NON-NLS-1$
		IS_POST_JDK15 = "1.6".compareTo(javaVersion) < 0; //$NON-NLS-1$
	}

	/**
	 * Initializes the Swing Look And Feel. First checks if the look and feel has already been set through the "swing.systemlaf" system property.
	 */
	public static void initLookAndFeel() {
		// The lock and flag make the L&F get set at most once across threads. The first log line
		// is still written on every call.
		synchronized (INIT_LOCK) {
			UIPlugin.getDefault().getLogger().log(Level.INFO, "Initializing Swing L&F!"); //$NON-NLS-1$
			if (!INITIALIZED) {
				// When headless, UIManager is not touched at all, but the work still counts as
				// done.
				if (isHeadless()) {
					UIPlugin.getDefault().getLogger().log(Level.INFO, "Skipped initializing L&F since we're running headless!"); //$NON-NLS-1$
					INITIALIZED = true;
					return;
				}
				String laf = System.getProperty("swing.systemlaf"); //$NON-NLS-1$
				if (laf != null) {
					UIPlugin.getDefault().getLogger().log(Level.INFO, "Overriding Swing L&F with " + laf);//$NON-NLS-1$
				} else {
					laf = UIManager.getSystemLookAndFeelClassName();
					UIPlugin.getDefault().getLogger().log(Level.INFO, "System Swing L&F is " + laf);//$NON-NLS-1$
					// Off Windows the GTK L&F is replaced by the cross-platform one.
					// swing.boldMetal false turns off bold fonts in that L&F.
					if (!IS_WINDOWS && laf.equals("com.sun.java.swing.plaf.gtk.GTKLookAndFeel")) { //$NON-NLS-1$
						UIPlugin.getDefault().getLogger().log(Level.WARNING, "Found GTK Swing L&F, which is currently not supported!");//$NON-NLS-1$
						laf = UIManager.getCrossPlatformLookAndFeelClassName();
						UIPlugin.getDefault().getLogger().log(Level.WARNING, "Cross platform Swing L&F is " + laf);//$NON-NLS-1$
						UIManager.put("swing.boldMetal", Boolean.FALSE);//$NON-NLS-1$
					}
				}
				try {
					UIPlugin.getDefault().getLogger().log(Level.INFO, "Setting L&F to " + laf); //$NON-NLS-1$
					UIManager.setLookAndFeel(laf);
				} catch (Exception e) {
					UIPlugin.getDefault().getLogger().log(Level.WARNING, "Error setting Swing L&F to " + laf, e); //$NON-NLS-1$
				}
				// Set even when setLookAndFeel failed, so a failure is never retried.
				INITIALIZED = true;
			}
		}
	}

	/**
	 * @return <code>true</code> if the graphics environment can not support UI components
	 */
	public static boolean isHeadless() {
		return GraphicsEnvironment.isHeadless();
	}
}
