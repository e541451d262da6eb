/*
 * Bundles the inputs of a uniqueness check into one serializable object with no persistence
 * mapping; all four fields are plain strings with no validation here.
 */
package com.obvario.srplatform.common.assist.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.Date;

/**
 * 唯一性校验: 实体类名、属性名、值, 及(修改时)排除的 objId
 */
public class Unique implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	private String objId;

	private String className;

	private String property;

	private String value;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Always returns null; setCreateTime discards its argument, so no timestamp survives.
	 */
	public Date getCreateTime() {
		return null;
	}

	public void setCreateTime(Date createTime) {
	}
}
