/*
 * Declares the generic entity operations that BaseGenericDaoHibernate implements: key lookup,
 * listing, save-or-update, removal, positional HQL, cache eviction, and the QueryObject or Query
 * searches that are turned into HQL.
 */
package com.obvario.core.dao;

import java.io.Serializable;
import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;

import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.utils.Page;

/**
 * 通用 DAO 接口
 */
public interface BaseGenericDao<T> {

	/** 按主键取得实体，不存在时返回 null */
	public T get(Serializable id);

	/** 按主键取得任一类的实体 */
	public <E> E get(Serializable id, Class<E> clazz);

	/**
	 * Every row of the entity class, in no set order.
	 */
	public List<T> getAll();

	/**
	 * The ordering property goes through the same path check as query properties; a null or blank
	 * one gives no order.
	 */
	public List<T> getAll(String orderBy, boolean isAsc);

	/** 保存或更新，返回同一实体（新实体随即得到主键） */
	public T save(T entity);

	/**
	 * The Hibernate implementation ignores clazz; the entity's own mapping decides where it goes.
	 */
	public Object save(Object entity, Class clazz);

	public void remove(T entity);

	/**
	 * Nothing happens when no entity has that key.
	 */
	public void remove(Serializable id, Class clazz);

	/** 以位置参数 ? 执行 HQL */
	public List findbyHql(String hql, Object... values);

	/** 清除该实体类（及其集合）的二级缓存和查询缓存 */
	public void evictBySessionFactory(Class clazz);

	public HibernateTemplate getHibernateTemplate();

	/** 按查询对象查询；有查询列时每行是 Object[] */
	public List<T> findByQuery(QueryObject<T> queryObject);

	/** 按查询对象分页查询，start 为起始行 */
	public Page<T> findByQuery(QueryObject<T> queryObject, boolean cacheable, int start, int pageSize);

	/**
	 * Only the and-joined conditions are used; the result has no projection and no order.
	 */
	public List<T> findByQuery(Query query);
}
