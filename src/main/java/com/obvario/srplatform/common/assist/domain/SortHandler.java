/*
 * Request carrier for swapping the order of two tree nodes: it names the entity class and holds
 * two Sort entries, each an objId with its new sort value, which SortServiceImpl writes one after
 * the other.
 */
package com.obvario.srplatform.common.assist.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.Date;

/**
 * 树拖动(上下拖动，即交换顺序)
 */
public class SortHandler implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	private String className;

	private Sort sortA = new Sort();

	private Sort sortB = new Sort();

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Sort getSortA() {
		return sortA;
	}

	public void setSortA(Sort sortA) {
		this.sortA = sortA;
	}

	public Sort getSortB() {
		return sortB;
	}

	public void setSortB(Sort sortB) {
		this.sortB = sortB;
	}

	/**
	 * The handler has no id or creation time of its own.
	 */
	public String getObjId() {
		return null;
	}

	public Date getCreateTime() {
		return null;
	}

	public void setCreateTime(Date createTime) {
	}

}
