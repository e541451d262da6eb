/*
 * Removes all BIZ_BUYER rows belonging to one organization with one native SQL delete, run in a
 * template callback.
 */
package com.obvario.bizplatform.buyer.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.bizplatform.buyer.dao.BuyerDao;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * 采购人的数据访问(表 BIZ_BUYER)
 */
@Repository
public class BuyerDaoHibernate extends BaseGenericDaoHibernate<Object> implements BuyerDao {

	public void distoryBuyerByOrgId(final String orgId) {
		getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			public Integer doInHibernate(Session session) throws HibernateException, SQLException {
				// The id is bound as a string parameter, not spliced into the SQL. A null id
				// matches no row, and the deleted-row count is discarded by the caller.
				return session.createSQLQuery("delete from BIZ_BUYER where ORG_ID=?").setString(0, orgId)
						.executeUpdate();
			}
		});
	}
}
