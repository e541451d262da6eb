/*
 * Pairs a node ID with its sort number for reordering; a plain object with no table mapping.
 */
package com.obvario.srplatform.common.assist.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.Date;

/**
 * 交换顺序的节点及其排序号
 */
public class Sort implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	private String objId;

	private Long sort;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public Long getSort() {
		return sort;
	}

	public void setSort(Long sort) {
		this.sort = sort;
	}

	/**
	 * No timestamp is kept: this always returns null and the setter ignores its input.
	 */
	public Date getCreateTime() {
		return null;
	}

	public void setCreateTime(Date createTime) {
	}
}
