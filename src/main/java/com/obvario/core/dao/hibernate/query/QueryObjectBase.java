/*
 * Holds what a query needs: the entity class to select, a QueryParam condition tree and optional
 * projections. Callers fill it with setters or chain and/or on the condition it starts with, then
 * pass it to a manager's or service's findByQuery.
 */
package com.obvario.core.dao.hibernate.query;

import java.io.Serializable;

public class QueryObjectBase<T> implements QueryObject<T>, Serializable {

	private static final long serialVersionUID = 1L;

	private Class<T> entityClass;

	/**
	 * Starts as an empty QueryParam, so getQueryParam().and(...) works without calling a setter
	 * first.
	 */
	private QueryParam queryParam = new QueryParam();

	/**
	 * Stays null until set; DHtmlTreeServiceImpl adds its sort order only while this is null.
	 */
	private QueryProjections queryProjections;

	public QueryObjectBase() {
	}

	public QueryObjectBase(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	public Class<T> getEntityClass() {
		return entityClass;
	}

	public void setEntityClass(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	public QueryParam getQueryParam() {
		return queryParam;
	}

	public void setQueryParam(QueryParam queryParam) {
		this.queryParam = queryParam;
	}

	public QueryProjections getQueryProjections() {
		return queryProjections;
	}

	public void setQueryProjections(QueryProjections queryProjections) {
		this.queryProjections = queryProjections;
	}
}
