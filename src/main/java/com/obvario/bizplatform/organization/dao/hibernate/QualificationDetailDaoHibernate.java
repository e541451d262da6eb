/*
 * Removes every BIZ_QUALIFICATION_DETAIL row for one organization through a native SQL delete, run
 * in a template callback. The implemented method name is kept as the interface spells it.
 */
package com.obvario.bizplatform.organization.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.bizplatform.organization.dao.QualificationDetailDao;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * 资质明细的数据访问(表 BIZ_QUALIFICATION_DETAIL)
 */
@Repository
public class QualificationDetailDaoHibernate extends BaseGenericDaoHibernate<Object> implements QualificationDetailDao {

	public void distoryQualificationDetai(final String orgId) {
		getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			public Integer doInHibernate(Session session) throws HibernateException, SQLException {
				// Binding the id as parameter 0 keeps it out of the SQL text. A null id matches
				// nothing, and the deleted-row count returned here is dropped.
				return session.createSQLQuery("delete from BIZ_QUALIFICATION_DETAIL where ORG_ID=?").setString(0, orgId)
						.executeUpdate();
			}
		});
	}
}
