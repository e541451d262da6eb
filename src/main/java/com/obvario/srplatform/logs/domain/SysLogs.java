/*
 * Plain, non-persistent holder for one system log file, identified by its name, with the
 * last-modified time kept as a formatted string. Its create-time accessors store nothing:
 * getCreateTime always returns null and setCreateTime discards its argument.
 */
package com.obvario.srplatform.logs.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.Date;

/**
 * 系统日志文件: 以文件名为标识
 */
public class SysLogs implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	private String objId;

	private String fileName;

	/** 最后修改时间, yyyy-MM-dd HH:mm:ss */
	private String lastModified;

	public SysLogs() {
	}

	/**
	 * Takes lastModified as already formatted text, so no date parsing or checking happens here.
	 */
	public SysLogs(String objId, String fileName, String lastModified) {
		this.objId = objId;
		this.fileName = fileName;
		this.lastModified = lastModified;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public Date getCreateTime() {
		return null;
	}

	public void setCreateTime(Date createTime) {
	}
}
