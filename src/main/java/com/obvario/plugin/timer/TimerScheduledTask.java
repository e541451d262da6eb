/*
 * Extends Spring's ScheduledTimerTask with a daily time-of-day string, and turns it into the next
 * Date at which the factory should first run the task.
 */
package com.obvario.plugin.timer;

import com.obvario.core.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.scheduling.timer.ScheduledTimerTask;

public class TimerScheduledTask extends ScheduledTimerTask {

	/**
	 * Time of day in HH:mm:ss, joined to today's date; null means no fixed start time.
	 */
	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Date getFirstDate() throws ParseException {
		if (date == null)
			return null;

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date nowDate = new Date();
		String now = dateFormat.format(nowDate);
		String dateTime = now + " " + date;

		// For example, "08:30:00" read at 10:00 gives today 08:30, which is past, so tomorrow
		// 08:30 is returned.
		Date taskDate = DateUtil.parse(dateTime, "yyyy-MM-dd HH:mm:ss");

		// 今天的时间已过，则推迟到明天同一时间
		if (nowDate.after(taskDate))
			return new Date(taskDate.getTime() + 1000 * 60 * 60 * 24);
		else
			return taskDate;
	}
}
