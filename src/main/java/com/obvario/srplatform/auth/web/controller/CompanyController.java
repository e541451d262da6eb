/*
 * Handles company requests for a Spring MVC front end. saveCompany tidies a bound Company, saves
 * it through the company service and replies in JSON with its id and a localised success text.
 * uniqueHandler asks the service whether a property value is unique and returns the answer as
 * plain text. Company and District model attributes stay in the session between requests because
 * of @SessionAttributes.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.auth.domain.Company;
import com.obvario.srplatform.auth.service.CompanyService;
import com.obvario.srplatform.auth.service.OrganizationService;
import com.obvario.srplatform.baseData.domain.District;
import com.obvario.srplatform.common.utils.WordToSpell;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@SessionAttributes(types={Company.class, District.class})
@RequestMapping("/CompanyController.do")
/**公司controller
 */
public class CompanyController extends AnnotationMultiController<Company> {

	@Autowired(required=false)
	@Qualifier("companyServiceImpl")
	private CompanyService companyService;
	
	@Autowired(required=false)
	private OrganizationService organizationService;
	
	@RequestMapping(params="method=saveCompany")
	public ModelAndView saveCompany(Company company, HttpServletRequest request, SessionStatus status) throws Exception {
		// A parent bound from the form without an objId is dropped, so the company is saved with
		// no parent rather than pointing at an empty one.
		if(company.getParent() == null || company.getParent().getObjId() == null)
			company.setParent(null);
		// The short spell name is rebuilt from the name on each save; when the name is null,
		// whatever value was bound stays as it is.
		if(company.getName() != null)
			company.setShortSpellName(WordToSpell.string2Alpha(company.getName()));
		companyService.save(company);
		
		Map model = new HashMap();
 		model.put("comId", company.getObjId());
		model.put("result",messageSource.getMessage("srplatform.auth.success"));
		// Clears the session-held Company and District attributes once the save has gone through.
		status.setComplete();
		
		return new ModelAndView("jsonView", model);
	}
	
	@RequestMapping(params="method=uniqueHandler")
	public ModelAndView uniqueHandler(String objId, String property, String value) {
		Map model = new HashMap();
		// String.valueOf turns the service result into the text sent back by stringView.
		model.put("string", String.valueOf(companyService.uniqueHandler(objId, property, value)));
		return new ModelAndView("stringView", model);
	}

}
