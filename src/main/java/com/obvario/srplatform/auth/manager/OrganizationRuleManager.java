package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.OrganizationRule;

/**
 * 内部组织机构规则组织机构规则信息表 MANAGER 接口
 * 
 */
public interface OrganizationRuleManager extends
		BaseManager<OrganizationRule> {
	/**
	 * 是否已经关联
	 * 
	 * @param organizationRule
	 * @return
	 */
	public boolean isExist(OrganizationRule organizationRule);
}
