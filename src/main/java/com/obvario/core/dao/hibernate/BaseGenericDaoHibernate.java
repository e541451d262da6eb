/*
 * Implements the generic DAO on Spring's HibernateTemplate for an entity class set by the
 * constructor or taken from a subclass's type argument. Simple operations call the template
 * directly. The query-object searches build one QueryHql, which turns the condition tree,
 * projections and order into HQL with named parameters, and then run it inside a template
 * callback. The paged search runs both a count query and a list query from the same QueryHql, so
 * both bind identical values. The session factory arrives through the autowired setter, and no
 * data method works before it is set.
 */
package com.obvario.core.dao.hibernate;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.CollectionMetadata;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.core.GenericTypeResolver;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.stereotype.Repository;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryHql;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.QueryProjections;
import com.obvario.core.utils.Page;

/**
 * Hibernate 通用 DAO。The entity class is the type argument of the subclass.
 * <p>
 * As the bean "baseGenericDaoHibernate" (a prototype, built with the entity class as its
 * constructor argument) it is the DAO of an entity that has no DAO of its own.
 */
@Repository("baseGenericDaoHibernate")
@Scope("prototype")
public class BaseGenericDaoHibernate<T> extends HibernateDaoSupport implements BaseGenericDao<T> {

	/**
	 * This is the default class for get, getAll and queries whose QueryObject names no class.
	 */
	protected Class<T> entityClass;

	public BaseGenericDaoHibernate() {
		// For a subclass declared as BaseGenericDaoHibernate<OrgInfo> this resolves to OrgInfo.
		// For a subclass with the type argument Object, it resolves to Object.
		entityClass = (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(), BaseGenericDaoHibernate.class);
	}

	/**
	 * This constructor is used by the prototype bean, which passes the entity class as its
	 * constructor argument.
	 */
	public BaseGenericDaoHibernate(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	/**
	 * HibernateDaoSupport's own setter is final, so this separate method carries the autowiring
	 * and picks the bean named sessionFactory.
	 */
	@Autowired
	public void setSessionFactoryBean(@Qualifier("sessionFactory") SessionFactory sessionFactory) {
		setSessionFactory(sessionFactory);
	}

	public T get(Serializable id) {
		// Returns null when no row has the key, since HibernateTemplate.get does not throw for a
		// missing row.
		return get(id, entityClass);
	}

	public <E> E get(Serializable id, Class<E> clazz) {
		return getHibernateTemplate().get(clazz, id);
	}

	public List<T> getAll() {
		return getHibernateTemplate().loadAll(entityClass);
	}

	public List<T> getAll(String orderBy, boolean isAsc) {
		QueryProjections projections = new QueryProjections();
		projections.setOrderProperty(orderBy);
		projections.setDescFlag(!isAsc);
		// Example: getAll("name", false) builds "select o from <class> o order by o.name desc".
		return find(entityClass, null, projections);
	}

	public T save(T entity) {
		// saveOrUpdate inserts when the entity has no identifier and updates otherwise. A new
		// entity gets its generated key here, which is why the same object is returned.
		getHibernateTemplate().saveOrUpdate(entity);
		return entity;
	}

	public Object save(Object entity, Class clazz) {
		getHibernateTemplate().saveOrUpdate(entity);
		return entity;
	}

	public void remove(T entity) {
		getHibernateTemplate().delete(entity);
	}

	public void remove(Serializable id, Class clazz) {
		// The entity is loaded first so that a delete goes through Hibernate's normal entity
		// removal.
		Object entity = get(id, clazz);
		if (entity != null) {
			getHibernateTemplate().delete(entity);
		}
	}

	public List findbyHql(String hql, Object... values) {
		// Values bind to the ? placeholders in order; the count of values must match the count of
		// placeholders.
		return getHibernateTemplate().find(hql, values);
	}

	/**
	 * 执行 HQL 的 update/delete 语句
	 */
	public void saveByHQL(String hql, Object... values) {
		// Runs an HQL update or delete without loading entities. The affected-row count from
		// bulkUpdate is not returned.
		getHibernateTemplate().bulkUpdate(hql, values);
	}

	/**
	 * A template on the same SessionFactory whose queries go through the query cache.
	 */
	public HibernateTemplate getHibernateCacheTemplate(Object... args) {
		// A new template is built on each call over the same factory; only this instance caches
		// queries.
		HibernateTemplate template = new HibernateTemplate(getSessionFactory());
		template.setCacheQueries(true);
		return template;
	}

	public void evictBySessionFactory(Class clazz) {
		SessionFactory sessionFactory = getSessionFactory();
		// Entity and collection regions are evicted only for mapped classes. An unmapped class
		// clears only the query cache.
		if (sessionFactory.getClassMetadata(clazz) != null) {
			sessionFactory.getCache().evictEntityRegion(clazz);
			for (Object role : sessionFactory.getAllCollectionMetadata().keySet()) {
				// Collection roles are named "<entity class name>.<property>". The trailing dot
				// keeps com.x.Org from also matching roles of com.x.OrgInfo.
				if (((String) role).startsWith(clazz.getName() + ".")) {
					sessionFactory.getCache().evictCollectionRegion((String) role);
				}
			}
		}
		// Always cleared, because cached query results may hold rows of the evicted class.
		sessionFactory.getCache().evictDefaultQueryRegion();
	}

	public List<T> findByQuery(QueryObject<T> queryObject) {
		return find(entityClass(queryObject), queryObject.getQueryParam(),
				queryObject.getQueryProjections());
	}

	public Page<T> findByQuery(QueryObject<T> queryObject, final boolean cacheable,
			final int start, final int pageSize) {
		// One QueryHql serves both statements, so the count and the list share the same joins and
		// parameter values.
		final QueryHql query = new QueryHql(getSessionFactory(), entityClass(queryObject),
				queryObject.getQueryParam(), queryObject.getQueryProjections());
		return getHibernateTemplate().execute(new HibernateCallback<Page<T>>() {
			public Page<T> doInHibernate(Session session) throws HibernateException, SQLException {
				org.hibernate.Query count = session.createQuery(query.getCountHql());
				query.bind(count);
				count.setCacheable(cacheable);
				// The count ignores start and pageSize, so it gives the total across all pages.
				long total = ((Number) count.uniqueResult()).longValue();
				org.hibernate.Query list = session.createQuery(query.getHql());
				query.bind(list);
				list.setCacheable(cacheable);
				// Example: start 20 with pageSize 10 returns the 21st to 30th rows. A pageSize of
				// 0 or less returns every row from start on.
				list.setFirstResult(start);
				if (pageSize > 0) {
					list.setMaxResults(pageSize);
				}
				// rows() wraps single-column results so that each row is an Object[].
				return new Page<T>(start, total, pageSize, query.rows(list.list()));
			}
		});
	}

	public List<T> findByQuery(Query query) {
		return find(query.getEntityClass(), query.getQueryParam(), null);
	}

	private Class entityClass(QueryObject<T> queryObject) {
		// A class set on the query object takes precedence over this DAO's own class.
		return queryObject.getEntityClass() != null ? queryObject.getEntityClass() : entityClass;
	}

	/**
	 * Runs without caching or paging. Both callers go through here, and QueryHql throws when the
	 * class is null.
	 */
	private List<T> find(Class clazz, QueryParam queryParam, QueryProjections projections) {
		final QueryHql query = new QueryHql(getSessionFactory(), clazz, queryParam, projections);
		return getHibernateTemplate().execute(new HibernateCallback<List<T>>() {
			public List<T> doInHibernate(Session session) throws HibernateException, SQLException {
				org.hibernate.Query list = session.createQuery(query.getHql());
				query.bind(list);
				return query.rows(list.list());
			}
		});
	}
}
