/*
 * Counts the companies that hold a given value in a given property, optionally leaving one company
 * out. The property name is first checked against the Hibernate mapping for Company.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.CompanyDao;
import com.obvario.srplatform.auth.domain.Company;

import java.util.Arrays;
import java.util.List;

import org.hibernate.metadata.ClassMetadata;
import org.springframework.stereotype.Repository;
import org.springframework.util.Assert;

@Repository
@SuppressWarnings("unchecked")
public class CompanyDaoHibernate extends BaseGenericDaoHibernate<Company>
		implements CompanyDao {

	@Override
	public Long findSameEntity(String objId, String property, String value) {
		Assert.notNull(value);
		// The property name is joined into the HQL text, so only the identifier or a mapped
		// Company property can reach the query; any other name fails this assertion.
		Assert.isTrue(isCompanyProperty(property),
				"Unknown property of Company: " + property);
		String hql = "";
		Object[] params;
		// With an objId, that company is left out of the count, so a record being edited does not
		// match itself. A null or empty objId counts every match.
		if (objId != null && !objId.equals("")) {
			hql = "select count(*) from Company where " + property
					+ " = ? and objId <> ?";
			params = new Object[]{value, objId};
		} else {
			hql = "select count(*) from Company where " + property
					+ " = ? ";
			params = new Object[]{value};
		}
		List list = this.getHibernateTemplate().find(hql, params);
		return (Long) list.get(0);
	}

	private boolean isCompanyProperty(String property) {
		if (property == null) {
			return false;
		}
		ClassMetadata metadata = this.getHibernateTemplate()
				.getSessionFactory().getClassMetadata(Company.class);
		return metadata != null
				&& (property.equals(metadata.getIdentifierPropertyName())
						|| Arrays.asList(metadata.getPropertyNames()).contains(property));
	}

}
