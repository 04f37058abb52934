package com.lansatra.mc.ui.rate;

/**
 * Helper class that coordinates reloading of viewers. This helps avoid excessive view
 * refreshes.
 */
public abstract class RateLimitedRefresher implements Runnable {
	protected final RateCoordinator rateCoordinator;
	protected final int minPeriodMillis;
	private long lastRefreshMillis;
	private boolean needsRefresh;

	/**
	 * Constructor.
	 *
	 * @param rateCoordinator
	 *            the coordinator that schedules the refreshes
	 * @param minPeriodMillis
	 *            the minimum time between two refreshes, in milliseconds
	 */
	public RateLimitedRefresher(RateCoordinator rateCoordinator, int minPeriodMillis) {
		this.rateCoordinator = rateCoordinator;
		this.minPeriodMillis = minPeriodMillis;
	}

	/**
	 * Indicates that we need to redraw.
	 */
	public void setNeedsRefresh() {
		// delay stays -1 while a refresh is already pending, so repeated requests schedule only
		// once.
		int delay = -1;

		synchronized (this) {
			if (!needsRefresh) { // Not already scheduled ?
				needsRefresh = true;
				// Example: last refresh at 1000 ms, period 500 ms, now 1200 ms gives a delay of
				// 300 ms. If the period has already passed, the delay is 0.
				delay = (int) Math.max(0, lastRefreshMillis + minPeriodMillis - System.currentTimeMillis());
			}
		}
		if (delay >= 0) {
			rateCoordinator.schedule(this, delay);
		}
	}

	@Override
	public final void run() {
		refreshIfNeeded();
	}

	/**
	 * Refresh if an update has been requested and the rate limits allow it.
	 */
	public void refreshIfNeeded() {
		boolean refresh = false;
		synchronized (this) {
			if (needsRefresh) {
				needsRefresh = false;
				refresh = true;
				// Taken before doRefresh runs, so the next period counts from the start of this
				// refresh.
				lastRefreshMillis = System.currentTimeMillis();
			}
		}

		if (refresh) {
			doRefresh();
		}

	}

	/**
	 * Actually refresh.
	 */
	protected abstract void doRefresh();
}
