/*
 * Implements login log access with Hibernate: a native SQL query runs on the current session, and
 * two bulk HQL deletes run inside HibernateTemplate callbacks. Both deletes do nothing for null or
 * empty input.
 */
package com.obvario.srplatform.logs.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.logs.dao.LoginLogsDao;
import com.obvario.srplatform.logs.domain.LoginLogs;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository
public class LoginLogsDaoHibernate extends BaseGenericDaoHibernate<LoginLogs> implements LoginLogsDao {
	/**
	 * 原生SQL查询: 每行为列值数组(只有一列时为该列的值)
	 */
	@SuppressWarnings("deprecation")
	public List<?> findsqlByQuery(String sqlQuery) {
		// The SQL text runs exactly as given, so the caller builds all of it.
		return super.getSession().createSQLQuery(sqlQuery).list();
	}

	/**
	 * 删除指定用户登录日志
	 */
	@Override
	public void deleteLoginLogsByUsers(final List<User> selectedUsers) {
		this.getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// Null or empty input returns without issuing a statement, so no empty IN list is
				// ever bound.
				if (selectedUsers != null && !selectedUsers.isEmpty()) {
					String hql = "DELETE LoginLogs where user in (:users)";
					// A bulk HQL delete goes straight to the database and does not update
					// LoginLogs objects already loaded in the session.
					session.createQuery(hql).setParameterList("users", selectedUsers).executeUpdate();
				}
				return null;
			}
		});
	}

	/**
	 * 删除指定用户登录日志
	 */
	public void deleteLoginLogsByUserIds(final String[] userIds) {
		this.getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				if (userIds != null && userIds.length > 0) {
					String hql = "DELETE LoginLogs where user.objId in (:userIds)";
					session.createQuery(hql).setParameterList("userIds", userIds).executeUpdate();
				}
				return null;
			}
		});
	}
}
