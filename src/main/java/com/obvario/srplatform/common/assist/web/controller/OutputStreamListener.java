/*
 * Callbacks marking a stream's start, bytes read, errors and completion.
 */
package com.obvario.srplatform.common.assist.web.controller;

public interface OutputStreamListener {
	public void start();

	public void bytesRead(int bytesRead);

	public void error(String message);

	public void done();
}
