/*
 * Carries the result of dragging a tree node: the node's ID, its new parent ID and its new sort
 * position. It is a plain object with no table mapping.
 */
package com.obvario.srplatform.common.assist.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.Date;

/**
 * 树拖动的节点: 新的上级及排序
 */
public class Drag implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	private String objId;

	private String parentId;

	private Long sort;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Long getSort() {
		return sort;
	}

	public void setSort(Long sort) {
		this.sort = sort;
	}

	/**
	 * Holds no timestamp: this always returns null and the setter discards its argument.
	 */
	public Date getCreateTime() {
		return null;
	}

	public void setCreateTime(Date createTime) {
	}
}
