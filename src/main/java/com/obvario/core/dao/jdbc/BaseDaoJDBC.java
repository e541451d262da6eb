/*
 * Extends the Hibernate generic DAO with a JdbcTemplate built on the data source of that DAO's own
 * SessionFactory.
 */
package com.obvario.core.dao.jdbc;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

import com.obvario.core.context.FrameMessageResource;
import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;

/**
 * JDBC 通用 DAO：除 Hibernate 通用 DAO 的全部方法外，提供 SessionFactory 的数据源上的
 * JdbcTemplate，因而 JDBC 语句与 Hibernate 在同一事务中执行。
 */
public class BaseDaoJDBC<T> extends BaseGenericDaoHibernate<T> {

	/** 资源国际化 */
	@Autowired(required = false)
	@Qualifier("frameMessageResource")
	protected FrameMessageResource messageSource;

	private JdbcTemplate jdbcTemplate;

	/**
	 * Built on first call and cached afterwards. The session factory must be set by then, because
	 * the data source is taken from it.
	 */
	public JdbcTemplate getJdbcTemplate() {
		if (jdbcTemplate == null) {
			jdbcTemplate = new JdbcTemplate(SessionFactoryUtils.getDataSource(getSessionFactory()));
		}
		return jdbcTemplate;
	}
}
