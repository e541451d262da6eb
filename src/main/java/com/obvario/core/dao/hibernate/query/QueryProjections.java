package com.obvario.core.dao.hibernate.query;

import java.io.Serializable;

/**
 * 查询列及排序。When property is set, the query returns one Object[] per row, in the order of
 * property.
 */
public class QueryProjections implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 查询的列（属性路径） */
	private String[] property;

	/** 排序的属性 */
	private String orderProperty;

	/** 是否降序 */
	private boolean descFlag;

	public String[] getProperty() {
		return property;
	}

	public void setProperty(String[] property) {
		this.property = property;
	}

	public String getOrderProperty() {
		return orderProperty;
	}

	public void setOrderProperty(String orderProperty) {
		this.orderProperty = orderProperty;
	}

	public boolean isDescFlag() {
		return descFlag;
	}

	public void setDescFlag(boolean descFlag) {
		this.descFlag = descFlag;
	}
}
