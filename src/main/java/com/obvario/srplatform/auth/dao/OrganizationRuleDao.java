/*
 * Data access for OrganizationRule records, where findByRule takes a filled-in OrganizationRule as
 * its query criteria.
 */
package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.OrganizationRule;

import java.util.List;

public interface OrganizationRuleDao extends
		BaseGenericDao<OrganizationRule> {

	//按条件查询组织机构规则列表
	public List<OrganizationRule> findByRule(OrganizationRule rule);
}
