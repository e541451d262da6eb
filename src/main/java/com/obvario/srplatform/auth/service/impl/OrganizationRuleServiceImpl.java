/*
 * Saves organization rules but refuses a rule that OrganizationRuleManager.isExist reports as
 * already present; all other behavior comes from BaseGenericServiceImpl.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.auth.domain.OrganizationRule;
import com.obvario.srplatform.auth.manager.OrganizationRuleManager;
import com.obvario.srplatform.auth.service.OrganizationRuleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class OrganizationRuleServiceImpl extends BaseGenericServiceImpl<OrganizationRule> implements OrganizationRuleService {

	@Autowired(required = true)
	@Qualifier("organizationRuleManagerImpl")
	private OrganizationRuleManager organizationRuleManager;

	public boolean saveRule(OrganizationRule rule) {
		// When isExist reports a match, false is returned and nothing is saved; otherwise the rule
		// is saved as an OrganizationRule and true is returned.
		boolean result = this.organizationRuleManager.isExist(rule);
		if (result) {
			return false;
		}
		this.save(rule, OrganizationRule.class);
		return true;
	}
}
