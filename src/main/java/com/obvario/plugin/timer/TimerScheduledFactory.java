/*
 * Schedules Spring timer tasks on a java.util.Timer. For each task it chooses one-shot, fixed-rate
 * or fixed-delay scheduling, and starts from either a relative delay or the absolute first date
 * from TimerScheduledTask.getFirstDate.
 */
package com.obvario.plugin.timer;

import java.text.ParseException;
import java.util.Timer;

import org.springframework.scheduling.timer.ScheduledTimerTask;
import org.springframework.scheduling.timer.TimerFactoryBean;

public class TimerScheduledFactory extends TimerFactoryBean {
	@Override
	protected void registerTasks(ScheduledTimerTask[] scheduledTimerTasks,
			Timer timer) {
		for (ScheduledTimerTask scheduledTask : scheduledTimerTasks) {
			try {
				// Every registered task must be a TimerScheduledTask; any other ScheduledTimerTask
				// makes this cast throw ClassCastException, which the catch below does not handle.
				TimerScheduledTask task = (TimerScheduledTask) scheduledTask;
				if (task.isOneTimeTask()) {
					// A null first date means no time of day was configured, so the task's
					// millisecond delay is used instead.
					if (task.getFirstDate() == null) {
						timer.schedule(task.getTimerTask(), task.getDelay());
					} else {
						timer
								.schedule(task.getTimerTask(),
										task.getFirstDate());
					}
				} else if (task.isFixedRate()) {
					if (task.getFirstDate() == null) {
						timer.scheduleAtFixedRate(task
								.getTimerTask(), task.getDelay(), task
								.getPeriod());
					} else {
						timer.scheduleAtFixedRate(task
								.getTimerTask(), task.getFirstDate(),
								task.getPeriod());
					}
				} else {
					// Fixed-delay repetition: each run is spaced one period after the previous run
					// actually started.
					if (task.getFirstDate() == null) {
						timer.schedule(task.getTimerTask(), task
								.getDelay(), task.getPeriod());
					} else {
						timer.schedule(task.getTimerTask(), task
								.getFirstDate(), task.getPeriod());
					}
				}
			} catch (ParseException e) {
				// A time string that fails to parse only prints the trace; that task is left
				// unscheduled and the loop goes on with the rest.
				e.printStackTrace();
			}
		}
	}
}
