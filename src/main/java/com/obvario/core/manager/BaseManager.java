/*
 * Declares the business operations of one entity type T: load by id, save, remove by id and class,
 * and queries by HQL, by QueryObject (whole or one page from a start row) or by Query.
 */
package com.obvario.core.manager;

import java.io.Serializable;
import java.util.List;

import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.utils.Page;

/**
 * 通用业务接口
 */
public interface BaseManager<T> {

	public T get(Serializable id);

	public <E> E get(Serializable id, Class<E> clazz);

	public T save(T entity);

	public Object save(Object entity, Class clazz);

	public void remove(Serializable id, Class clazz);

	/** 以位置参数 ? 执行 HQL */
	public List<T> findByHql(String hql, Object... values);

	public List<T> findByQuery(QueryObject queryObject);

	public Page<T> findByQuery(QueryObject queryObject, boolean cacheable, int start, int pageSize);

	public List<T> findByQuery(Query query);
}
