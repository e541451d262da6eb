package com.obvario.core.manager.impl;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.core.GenericTypeResolver;
import org.springframework.stereotype.Repository;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.context.FrameMessageResource;
import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.manager.BaseManager;
import com.obvario.core.service.EnumService;
import com.obvario.core.utils.ContextUtils;
import com.obvario.core.utils.Page;

/**
 * 通用业务实现。The entity class is the type argument of the subclass; the DAO is the bean
 * named after the entity (xxxDaoHibernate), found on first use, or else a new
 * "baseGenericDaoHibernate" for the entity class.
 * <p>
 * As the bean "baseManagerImpl" (a prototype, built with the entity class as its constructor
 * argument) it is the manager of an entity that has no manager of its own.
 */
@Repository("baseManagerImpl")
@Scope("prototype")
public class BaseManagerImpl<T> implements BaseManager<T> {

	/** 资源国际化 */
	@Autowired(required = false)
	@Qualifier("frameMessageResource")
	protected FrameMessageResource messageSource;

	protected Class<T> entityClass;

	private BaseGenericDao<T> entityDao;

	public BaseManagerImpl() {
		entityClass = (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(), BaseManagerImpl.class);
	}

	public BaseManagerImpl(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	/**
	 * The DAO of the entity class.
	 */
	protected BaseGenericDao<T> getEntityDao() {
		if (entityDao == null) {
			BaseGenericDao<T> dao = entityClass == null ? null : FrameBeanFactory.findBean(
					ContextUtils.getDaoKey(entityClass), BaseGenericDao.class);
			entityDao = dao != null ? dao : (BaseGenericDao<T>) FrameBeanFactory.getBean(
					"baseGenericDaoHibernate", entityClass);
		}
		return entityDao;
	}

	public T get(Serializable id) {
		return getEntityDao().get(id);
	}

	public <E> E get(Serializable id, Class<E> clazz) {
		return getEntityDao().get(id, clazz);
	}

	public T save(T entity) {
		return getEntityDao().save(entity);
	}

	public Object save(Object entity, Class clazz) {
		return getEntityDao().save(entity, clazz);
	}

	public void remove(Serializable id, Class clazz) {
		getEntityDao().remove(id, clazz);
	}

	public List<T> findByHql(String hql, Object... values) {
		return getEntityDao().findbyHql(hql, values);
	}

	public List<T> findByQuery(QueryObject queryObject) {
		return getEntityDao().findByQuery(queryObject);
	}

	public Page<T> findByQuery(QueryObject queryObject, boolean cacheable, int start, int pageSize) {
		return getEntityDao().findByQuery(queryObject, cacheable, start, pageSize);
	}

	public List<T> findByQuery(Query query) {
		return getEntityDao().findByQuery(query);
	}

	/**
	 * 枚举服务（bean enumServiceImpl）
	 */
	public EnumService getEnumService() {
		return (EnumService) FrameBeanFactory.getBean("enumServiceImpl");
	}
}
