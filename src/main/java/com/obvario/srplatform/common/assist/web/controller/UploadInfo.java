/*
 * Snapshot of upload progress built by UploadListener; every field but attachmentId is fixed at
 * construction. It is Serializable so it can sit in a session that may be persisted.
 */
package com.obvario.srplatform.common.assist.web.controller;

import java.io.Serializable;

/**
 * 上传进度信息, 放在会话属性 "uploadInfo" 中
 */
public class UploadInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 请求的总字节数
	 */
	private long totalSize = 0;

	/**
	 * 已读取的字节数
	 */
	private long bytesRead = 0;

	/**
	 * 已用时间(毫秒)
	 */
	private long elapsedTime = 0;

	/**
	 * 状态: start, progress, error, done
	 */
	private String status = "done";

	/**
	 * 正在上传的文件序号
	 */
	private int fileIndex = 0;

	/**
	 * 附件id
	 */
	private String attachmentId;

	/**
	 * A fresh instance reports status done with zero sizes, so a reader finds no upload in
	 * progress.
	 */
	public UploadInfo() {
	}

	/**
	 * fileIndex receives the listener's zero-based file count; totalSize is -1 when the request
	 * length was unknown.
	 */
	public UploadInfo(int fileIndex, long totalSize, long bytesRead, long elapsedTime, String status) {
		this.fileIndex = fileIndex;
		this.totalSize = totalSize;
		this.bytesRead = bytesRead;
		this.elapsedTime = elapsedTime;
		this.status = status;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public long getBytesRead() {
		return bytesRead;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	public String getStatus() {
		return status;
	}

	public int getFileIndex() {
		return fileIndex;
	}

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}
}
