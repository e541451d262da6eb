/*
 * Deletes all BIZ_ORG_QUALITY rows of one organization with a native SQL statement executed inside
 * a HibernateTemplate callback.
 */
package com.obvario.bizplatform.organization.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.bizplatform.organization.dao.OrgQualityDao;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * 机构资质的数据访问(表 BIZ_ORG_QUALITY)
 */
@Repository
public class OrgQualityDaoHibernate extends BaseGenericDaoHibernate<Object> implements OrgQualityDao {

	public void distoryOrgQuality(final String orgId) {
		getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			public Integer doInHibernate(Session session) throws HibernateException, SQLException {
				// The table and column are fixed in the SQL and only the id is a parameter. A null
				// id removes no rows, and the count is returned but ignored.
				return session.createSQLQuery("delete from BIZ_ORG_QUALITY where ORG_ID=?").setString(0, orgId)
						.executeUpdate();
			}
		});
	}
}
