/*
 * Deletes every BIZ_AGENCY row of one organization with a single native SQL statement, run in a
 * Hibernate session through the inherited template.
 */
package com.obvario.bizplatform.agency.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.bizplatform.agency.dao.AgencyDao;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * 代理机构的数据访问(表 BIZ_AGENCY)
 */
@Repository
public class AgencyDaoHibernate extends BaseGenericDaoHibernate<Object> implements AgencyDao {

	public void distoryAgencyByOrgId(final String orgId) {
		getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			public Integer doInHibernate(Session session) throws HibernateException, SQLException {
				// A null orgId deletes nothing, because ORG_ID = NULL is never true in SQL. The
				// returned row count goes back through execute and is not used.
				return session.createSQLQuery("delete from BIZ_AGENCY where ORG_ID=?").setString(0, orgId)
						.executeUpdate();
			}
		});
	}
}
