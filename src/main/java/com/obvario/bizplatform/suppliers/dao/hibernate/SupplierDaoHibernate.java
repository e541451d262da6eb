/*
 * Deletes every BIZ_SUPPLIER row of one organization with a native SQL statement run through the
 * inherited HibernateTemplate.
 */
package com.obvario.bizplatform.suppliers.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.bizplatform.suppliers.dao.SupplierDao;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * 供应商的数据访问(表 BIZ_SUPPLIER)
 */
@Repository
public class SupplierDaoHibernate extends BaseGenericDaoHibernate<Object> implements SupplierDao {

	public void distorySupplierByOrgId(final String orgId) {
		getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			public Integer doInHibernate(Session session) throws HibernateException, SQLException {
				// The organization id is the only bound parameter. A null id deletes no rows,
				// since the comparison with NULL is never true, and the affected count is returned
				// but unused.
				return session.createSQLQuery("delete from BIZ_SUPPLIER where ORG_ID=?").setString(0, orgId)
						.executeUpdate();
			}
		});
	}
}
