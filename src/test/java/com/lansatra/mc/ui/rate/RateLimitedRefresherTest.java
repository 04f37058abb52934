/*
 * Checks that RateLimitedRefresher runs doRefresh for a first request. Requests made within the
 * 1000 ms period are merged into one refresh when the period ends. Times go into a
 * CopyOnWriteArrayList because the test polls the list while refreshes arrive.
 */
package com.lansatra.mc.ui.rate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class RateLimitedRefresherTest {

	/**
	 * Polls every 10 ms for up to 10 s and returns either way, leaving the assertions to report a
	 * timeout.
	 */
	private static void waitForSize(List<Long> list, int size) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (list.size() < size && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
	}

	@Test
	void refreshesRequestedWithinOnePeriodRunOnceWhenThePeriodEnds() throws Exception {
		List<Long> refreshTimes = new CopyOnWriteArrayList<>();
		RateLimitedRefresher refresher = new RateLimitedRefresher(new RateCoordinator(), 1000) {
			@Override
			protected void doRefresh() {
				refreshTimes.add(System.currentTimeMillis());
			}
		};
		refresher.setNeedsRefresh();
		waitForSize(refreshTimes, 1);
		refresher.setNeedsRefresh();
		refresher.setNeedsRefresh();
		waitForSize(refreshTimes, 2);
		// The extra 300 ms gives a third refresh time to show up if the two requests were not
		// merged.
		Thread.sleep(300);
		assertEquals(2, refreshTimes.size());
		// The second refresh must come at least one period after the first, with 10 ms allowed
		// short.
		assertTrue(refreshTimes.get(1) - refreshTimes.get(0) >= 990, refreshTimes.toString());
	}
}
