/*
 * Organization rule manager built on the generic base manager. It adds a rule existence check
 * through a required Hibernate rule DAO bean, without which the Spring context fails to start.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.auth.dao.OrganizationRuleDao;
import com.obvario.srplatform.auth.domain.OrganizationRule;
import com.obvario.srplatform.auth.manager.OrganizationRuleManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class OrganizationRuleManagerImpl extends BaseManagerImpl<OrganizationRule> implements OrganizationRuleManager {

	@Autowired(required = true)
	@Qualifier("organizationRuleDaoHibernate")
	private OrganizationRuleDao orgnizationRuleDaoHibernate;
	
	/**
	 * Returns true when findByRule returns at least one match. A null list and an empty list both
	 * count as not existing.
	 */
	public boolean isExist(OrganizationRule rule) {
		List<OrganizationRule> list = orgnizationRuleDaoHibernate.findByRule(rule);
		if(list != null && list.size() > 0) {
			return true;
		}
		return false;
	}
}
