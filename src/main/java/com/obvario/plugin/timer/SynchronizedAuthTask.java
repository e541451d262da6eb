/*
 * A TimerTask whose run method does nothing each time the timer fires it.
 */
package com.obvario.plugin.timer;

import java.util.TimerTask;

/**
 * 定时任务执行的类
 */
public class SynchronizedAuthTask extends TimerTask {
	@Override
	public void run() {
	}
}
