/*
 * Turns stream events into progress snapshots: start advances the file index, bytesRead adds to a
 * running total, and every event stores a new UploadInfo with the time elapsed since construction.
 */
package com.obvario.srplatform.common.assist.web.controller;

import javax.servlet.http.HttpServletRequest;

/**
 * 上传监听: 把进度写到会话属性 "uploadInfo"
 */
public class UploadListener implements OutputStreamListener {

	private HttpServletRequest request;

	/**
	 * 每读一块后的延时(毫秒), 小于等于0时不延时
	 */
	private long delay = 0;

	private long startTime = 0;

	private int totalToRead = 0;

	private long totalBytesRead = 0;

	/**
	 * Starts at -1 so the first start call yields file index 0.
	 */
	private int totalFiles = -1;

	public UploadListener(HttpServletRequest request, long debugDelay) {
		this.request = request;
		this.delay = debugDelay;
		// Length of the whole request body, form fields and boundaries included, so bytes counted
		// from files may stay below it; -1 when unknown.
		this.totalToRead = request.getContentLength();
		this.startTime = System.currentTimeMillis();
	}

	public void start() {
		totalFiles++;
		updateUploadInfo("start");
	}

	public void bytesRead(int bytesRead) {
		totalBytesRead = totalBytesRead + bytesRead;
		updateUploadInfo("progress");
		if (delay > 0) {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void error(String message) {
		updateUploadInfo("error");
	}

	public void done() {
		updateUploadInfo("done");
	}

	private void updateUploadInfo(String status) {
		long elapsedTime = System.currentTimeMillis() - startTime;
		// getSession creates a session if none exists.
		request.getSession().setAttribute("uploadInfo",
				new UploadInfo(totalFiles, totalToRead, totalBytesRead, elapsedTime, status));
	}
}
