package com.lansatra.mc.ui.rate;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the refreshes of {@link RateLimitedRefresher}s after their delays, one at a time on a single
 * background thread.
 */
public class RateCoordinator {
	private final ScheduledExecutorService m_executor = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "RateCoordinator"); //$NON-NLS-1$
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * Runs the runnable once, after the delay.
	 *
	 * @param runnable
	 *            what to run
	 * @param delayMillis
	 *            the delay in milliseconds, 0 to run as soon as possible
	 */
	public void schedule(Runnable runnable, int delayMillis) {
		m_executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
	}
}
