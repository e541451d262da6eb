/*
 * Finds stored OrganizationRule entities with the same source and target as a given rule, using
 * the generic base DAO's HQL helper.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.OrganizationRuleDao;
import com.obvario.srplatform.auth.domain.OrganizationRule;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class OrganizationRuleDaoHibernate extends
		BaseGenericDaoHibernate<OrganizationRule> implements
		OrganizationRuleDao {

	@SuppressWarnings("unchecked")
	public List<OrganizationRule> findByRule(OrganizationRule rule) {
		// Source binds first and target second, so a non-empty result means this exact pair is
		// already stored.
		String hql = "from OrganizationRule where source = ? and target = ?";
		return super.findbyHql(hql, new Object[] { rule.getSource(),
				rule.getTarget() });
	}

}
