/*
 * Generic base service for OrganizationRule plus saveRule, which reports its outcome as a boolean.
 */
package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.auth.domain.OrganizationRule;

public interface OrganizationRuleService extends BaseGenericService<OrganizationRule> {
	public boolean saveRule(OrganizationRule organizationRule) ;

}
