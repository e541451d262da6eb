/*
 * Generic service of one entity type: it resolves the entity class, looks up the matching manager
 * lazily and delegates get, save, remove and query calls to it. save(T) and remove(String) wrap
 * the manager call in before and after hooks, while the two-argument save and remove skip them.
 * findByInputPrompt builds an autocomplete HQL query from a comma-separated spec. getObjectDetail
 * loads chosen properties of one object by objId and converts them to a map.
 */
package com.obvario.core.service.impl;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.core.GenericTypeResolver;
import org.springframework.stereotype.Service;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.context.FrameMessageResource;
import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryHql;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryObjectBase;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.QueryProjections;
import com.obvario.core.manager.BaseManager;
import com.obvario.core.service.BaseGenericService;
import com.obvario.core.utils.ContextUtils;
import com.obvario.core.utils.HqlResultConvertUtils;
import com.obvario.core.utils.Page;

/**
 * 通用服务实现。The entity class is the type argument of the subclass; the manager is the bean
 * named after the entity (xxxManagerImpl), found on first use, or else a new "baseManagerImpl"
 * for the entity class. save(T) and remove(String) run the hooks that subclasses override.
 * <p>
 * As the bean "baseGenericServiceImpl" (a prototype, built with the entity class, possibly
 * null, as its constructor argument) it is the service of an entity that has no service of its
 * own.
 */
@Service("baseGenericServiceImpl")
@Scope("prototype")
public class BaseGenericServiceImpl<T> implements BaseGenericService<T> {

	/** 资源国际化 */
	@Autowired(required = false)
	@Qualifier("frameMessageResource")
	protected FrameMessageResource messageSource;

	/**
	 * Either resolved from the subclass's type argument or passed in. It may be null, and then
	 * getEntityManager goes straight to the generic manager.
	 */
	protected Class<T> entityClass;

	private BaseManager<T> entityManager;

	public BaseGenericServiceImpl() {
		// Yields null when getClass() supplies no concrete type argument, for example when this
		// class itself is built with the no-argument constructor.
		entityClass = (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(), BaseGenericServiceImpl.class);
	}

	public BaseGenericServiceImpl(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	/**
	 * The manager of the entity class.
	 */
	protected BaseManager<T> getEntityManager() {
		// Looked up once and cached. A bean named by ContextUtils.getManagerKey wins (class Person
		// gives personManagerImpl); otherwise a new prototype baseManagerImpl is created with
		// entityClass as its constructor argument.
		if (entityManager == null) {
			BaseManager<T> manager = entityClass == null ? null : FrameBeanFactory.findBean(
					ContextUtils.getManagerKey(entityClass), BaseManager.class);
			entityManager = manager != null ? manager : (BaseManager<T>) FrameBeanFactory.getBean(
					"baseManagerImpl", entityClass);
		}
		return entityManager;
	}

	public T get(Serializable id) {
		return getEntityManager().get(id);
	}

	public <E> E get(Serializable id, Class<E> clazz) {
		return getEntityManager().get(id, clazz);
	}

	public T save(T entity) {
		onBeforeSave(entity);
		T saved = getEntityManager().save(entity);
		// onAfterSave receives the entity that was passed in, not the value the manager returned.
		// If the manager throws, the after hook does not run.
		onAfterSave(entity);
		return saved;
	}

	/**
	 * 保存任一类的实体，不执行 onBeforeSave/onAfterSave
	 */
	public Object save(Object entity, Class clazz) {
		return getEntityManager().save(entity, clazz);
	}

	public void remove(String id) {
		onBeforeRemove(id);
		// Removes from entityClass. onAfterRemove runs only when the manager call returned
		// normally.
		getEntityManager().remove(id, entityClass);
		onAfterRemove(id);
	}

	/**
	 * 删除任一类的实体，不执行 onBeforeRemove/onAfterRemove
	 */
	public void remove(Serializable id, Class clazz) {
		getEntityManager().remove(id, clazz);
	}

	public List<T> findByHql(String hql, Object... values) {
		return getEntityManager().findByHql(hql, values);
	}

	public List<T> findByQuery(QueryObject queryObject) {
		return getEntityManager().findByQuery(queryObject);
	}

	public List<T> findByQuery(Query query) {
		return getEntityManager().findByQuery(query);
	}

	public Page<T> findByQuery(QueryObject queryObject, boolean cacheable, int start, int pageSize) {
		return getEntityManager().findByQuery(queryObject, cacheable, start, pageSize);
	}

	public Map<String, String> findByInputPrompt(String spec) {
		// Example: for "Person,objId,name,jo", text is "jo" and parts are Person, objId and name.
		// With no comma, last is -1, text is the whole spec and parts is one empty string, so the
		// length check below throws.
		int last = spec.lastIndexOf(',');
		String text = spec.substring(last + 1);
		String[] parts = spec.substring(0, Math.max(last, 0)).split(",");
		if (parts.length < 2) {
			throw new IllegalArgumentException("Expected entity,valueProperty[,labelProperty],text: "
					+ spec);
		}
		for (String part : parts) {
			// Each name is checked against QueryHql.PATH before it is spliced into the HQL; the
			// user text is only ever bound as the parameter.
			if (!QueryHql.PATH.matcher(part.trim()).matches()) {
				throw new IllegalArgumentException("Invalid name: " + part);
			}
		}
		String value = "o." + parts[1].trim();
		// Without a label property the value property doubles as the label, so the same column is
		// selected twice.
		String label = parts.length > 2 ? "o." + parts[2].trim() : value;
		// For the example above this gives "select o.objId, o.name from Person o where o.name like
		// ? order by o.name", bound to "%jo%".
		String hql = "select " + value + ", " + label + " from " + parts[0].trim() + " o where "
				+ label + " like ? order by " + label;
		// LinkedHashMap keeps the label order of the query. A repeated value keeps its first
		// position but takes the last label.
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (Object row : getEntityManager().findByHql(hql, "%" + text + "%")) {
			Object[] columns = (Object[]) row;
			// String.valueOf turns a null column into the text "null".
			result.put(String.valueOf(columns[0]), String.valueOf(columns[1]));
		}
		return result;
	}

	public Map getObjectDetail(String objId, Class clazz, String[] hqlElements, Map[] enumColumns) {
		// Queries clazz for the row with this objId and projects hqlElements, so each row comes
		// back as an Object[] in that order.
		QueryObject query = new QueryObjectBase(clazz);
		query.getQueryParam().and(new QueryParam("objId", "=", objId));
		QueryProjections projections = new QueryProjections();
		projections.setProperty(hqlElements);
		query.setQueryProjections(projections);
		List rows = getEntityManager().findByQuery(query);
		if (rows.isEmpty()) {
			return null;
		}
		// Only the first converted row is returned, even when several rows matched.
		return (Map) HqlResultConvertUtils.hqlResultConvert(rows, hqlElements, enumColumns).get(0);
	}

	/** 保存前的处理 */
	protected void onBeforeSave(T entity) {
	}

	/** 保存后的处理 */
	protected void onAfterSave(T entity) {
	}

	/** 删除前的处理 */
	protected void onBeforeRemove(String id) {
	}

	/** 删除后的处理 */
	protected void onAfterRemove(String id) {
	}
}
