/*
 * Request carrier for a tree drag that changes a node's level: it names the entity class and holds
 * a Drag whose objId, parentId and sort DragServiceImpl passes on.
 */
package com.obvario.srplatform.common.assist.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.Date;

/**
 * 树拖动(左右拖动，即层级变化)
 */
public class DragHandler implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	private String className;

	private Drag drag = new Drag();

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Drag getDrag() {
		return drag;
	}

	public void setDrag(Drag drag) {
		this.drag = drag;
	}

	/**
	 * The handler has no id or creation time of its own, and setCreateTime ignores its input.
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
