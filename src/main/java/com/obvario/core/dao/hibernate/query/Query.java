/*
 * Holds one entity class and a root QueryParam that gathers and-joined conditions.
 * BaseGenericDaoHibernate.findByQuery(Query) passes them to QueryHql with no projection or order.
 */
package com.obvario.core.dao.hibernate.query;

import java.io.Serializable;

/**
 * 条件查询：实体类加上以 and 连接的条件（由 Restrictions 生成）。
 */
public class Query implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Class entityClass;

	private final QueryParam queryParam = new QueryParam();

	public Query(Class entityClass) {
		this.entityClass = entityClass;
	}

	/**
	 * Returns this so that calls can be chained.
	 */
	public Query addExpression(QueryParam expression) {
		queryParam.and(expression);
		return this;
	}

	public Class getEntityClass() {
		return entityClass;
	}

	public QueryParam getQueryParam() {
		return queryParam;
	}
}
