/*
 * Hibernate implementation of the operation log DAO, built the same way as the login log one. Each
 * delete method runs a bulk HQL DELETE inside a HibernateTemplate callback, matching either the
 * user entities themselves or their objId values.
 */
package com.obvario.srplatform.logs.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.logs.dao.OperLogsDao;
import com.obvario.srplatform.logs.domain.OperLogs;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository
public class OperLogsDaoHibernate extends BaseGenericDaoHibernate<OperLogs> implements OperLogsDao {

	@Override
	public void deleteOperLogsDaoByUsers(final List<User> selectedUsers) {
		this.getHibernateTemplate().execute(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// Null or empty lists skip the delete. executeUpdate works directly in the
				// database, so OperLogs objects already loaded in the session do not reflect the
				// deletion.
				if (selectedUsers != null && !selectedUsers.isEmpty()) {
					String hql = " delete OperLogs where user in (:users) ";
					session.createQuery(hql).setParameterList("users", selectedUsers).executeUpdate();
				}
				return null;
			}
		});
	}

	/**
	 * 删除指定用户操作日志
	 */
	public void deleteOperLogsByUserIds(final String[] userIds) {
		this.getHibernateTemplate().execute(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// Ids are matched against user.objId; a null or empty array skips the statement.
				if (userIds != null && userIds.length > 0) {
					String hql = " delete OperLogs where user.objId in (:userIds) ";
					session.createQuery(hql).setParameterList("userIds", userIds).executeUpdate();
				}
				return null;
			}
		});
	}
}
