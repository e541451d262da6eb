package com.obvario.core.dao.hibernate.query;

/**
 * 查询对象：实体类、查询条件及查询列/排序。
 * <p>
 * It evaluates to: select (the projection properties, or the entity) from the entity class where
 * (the QueryParam tree) order by (the projections' orderProperty).
 */
public interface QueryObject<T> {

	public Class<T> getEntityClass();

	public void setEntityClass(Class<T> entityClass);

	/** Never null on a new query object. */
	public QueryParam getQueryParam();

	public void setQueryParam(QueryParam queryParam);

	/** May be null: then the query returns entities. */
	public QueryProjections getQueryProjections();

	public void setQueryProjections(QueryProjections queryProjections);
}
