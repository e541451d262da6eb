/*
 * Manages organization rules at /OrganizationRuleController.do, on top of the inherited generic
 * handlers. The source and target columns are both declared as enumerations of organization type.
 * saveRule stores a bound rule through OrganizationRuleService. It answers with a success or
 * failure message taken from the message source.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.auth.domain.OrganizationRule;
import com.obvario.srplatform.auth.service.OrganizationRuleService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@SessionAttributes(types=OrganizationRule.class)
@RequestMapping("/OrganizationRuleController.do")
public class OrganizationRuleController extends AnnotationMultiController<OrganizationRule> {

	@Autowired(required=true)
	@Qualifier("organizationRuleServiceImpl")
	private OrganizationRuleService organizationRuleService;
	
	protected Map<String, String> getEnumColumns() {
		HashMap<String, String> enmu = new HashMap<String, String>();
		enmu.put("source", "srplatform.auth.orgnization.type");
		enmu.put("target", "srplatform.auth.orgnization.type");
		return enmu;
	}

	@RequestMapping(params="method=saveRule")
	public ModelAndView saveRule(OrganizationRule rule){
		Map<String, Object> model = new HashMap<String, Object>();
		// The service's boolean result only chooses which message key is used; both branches
		// answer through jsonView under the key result.
		if(organizationRuleService.saveRule(rule)){
			model.put("result", this.messageSource.getMessage("srplatform.auth.orgnizationRule.success"));
			return new ModelAndView("jsonView",model);
		}else{
			model.put("result", this.messageSource.getMessage("srplatform.auth.orgnizationRule.fail"));
			return new ModelAndView("jsonView",model);
		}
	}
}
