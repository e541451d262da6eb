/*
 * Produces Commons FileUpload disk items whose output streams report every write to one shared
 * OutputStreamListener. The factory hands its listener to each item; the item wraps its stream on
 * first request, and the wrapper calls start when built, bytesRead after each write and done after
 * close.
 */
package com.obvario.srplatform.common.assist.web.controller;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

/**
 * 生成的 FileItem 在写入时通知 OutputStreamListener
 */
public class MonitoredDiskFileItemFactory extends DiskFileItemFactory {

	private OutputStreamListener listener = null;

	public MonitoredDiskFileItemFactory(OutputStreamListener listener) {
		super();
		this.listener = listener;
	}

	public FileItem createItem(String fieldName, String contentType, boolean isFormField, String fileName) {
		// Passes the factory's size threshold and repository, so memory versus disk storage still
		// follows the base factory settings.
		return new MonitoredDiskFileItem(fieldName, contentType, isFormField, fileName, getSizeThreshold(),
				getRepository(), listener);
	}

	/**
	 * 输出流经过 MonitoredOutputStream 的 DiskFileItem
	 */
	static class MonitoredDiskFileItem extends DiskFileItem {

		private static final long serialVersionUID = 1L;

		private transient MonitoredOutputStream mos = null;

		private transient OutputStreamListener listener;

		MonitoredDiskFileItem(String fieldName, String contentType, boolean isFormField, String fileName,
				int sizeThreshold, File repository, OutputStreamListener listener) {
			super(fieldName, contentType, isFormField, fileName, sizeThreshold, repository);
			this.listener = listener;
		}

		public OutputStream getOutputStream() throws IOException {
			// Wrapping once means later calls reuse the same wrapper, so start fires only once per
			// item.
			if (mos == null) {
				mos = new MonitoredOutputStream(super.getOutputStream(), listener);
			}
			return mos;
		}
	}

	/**
	 * 每写一块就把字节数报给 OutputStreamListener
	 */
	static class MonitoredOutputStream extends FilterOutputStream {

		private OutputStreamListener listener;

		MonitoredOutputStream(OutputStream target, OutputStreamListener listener) {
			super(target);
			this.listener = listener;
			this.listener.start();
		}

		/**
		 * Overridden so a block goes through in one call; FilterOutputStream's default would write
		 * byte by byte and report each as 1.
		 */
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			// Reported only after the underlying write returns, so a failed write is not counted.
			listener.bytesRead(len);
		}

		public void write(int b) throws IOException {
			out.write(b);
			listener.bytesRead(1);
		}

		public void close() throws IOException {
			out.close();
			listener.done();
		}
	}
}
