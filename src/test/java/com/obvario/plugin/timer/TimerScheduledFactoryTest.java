/*
 * Schedules one task that has only a 10 ms delay and no time of day, then waits up to five seconds
 * for it to count down a latch. destroy runs in the finally block, so the factory stops even when
 * the wait fails.
 */
package com.obvario.plugin.timer;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.springframework.scheduling.timer.ScheduledTimerTask;

/**
 * Timer tasks configured with a time of day or only a delay.
 */
public class TimerScheduledFactoryTest {

	@Test
	public void aOneTimeTaskWithOnlyADelayRuns() throws Exception {
		final CountDownLatch ran = new CountDownLatch(1);
		TimerScheduledTask task = new TimerScheduledTask();
		task.setRunnable(new Runnable() {
			public void run() {
				ran.countDown();
			}
		});
		task.setDelay(10);
		TimerScheduledFactory factory = new TimerScheduledFactory();
		factory.setScheduledTimerTasks(new ScheduledTimerTask[] { task });
		factory.afterPropertiesSet();
		try {
			assertTrue(ran.await(5, TimeUnit.SECONDS));
		} finally {
			factory.destroy();
		}
	}
}
