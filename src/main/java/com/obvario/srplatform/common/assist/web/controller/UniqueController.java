/*
 * Checks whether a submitted value is unique and answers with plain text through stringView.
 * Unique objects are kept as session attributes by type, created fresh by createUnique when
 * absent, and released after each check.
 */
package com.obvario.srplatform.common.assist.web.controller;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.common.assist.domain.Unique;
import com.obvario.srplatform.common.assist.service.UniqueService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@SessionAttributes(types = Unique.class)
@RequestMapping("/UniqueController.do")
public class UniqueController extends AnnotationMultiController<GpcBaseObject>{
	
	@Autowired(required = false)
	private UniqueService uniqueService;
	
	@ModelAttribute("unique")
	public Unique createUnique() {
		return new Unique();
	}

	@RequestMapping(params = "method=isUnique")
	public ModelAndView isUnique(Unique unique, SessionStatus status) throws Exception {
		// setComplete drops the session-held Unique, so the next request starts from a new object
		// made by createUnique instead of reusing this one's fields.
		status.setComplete();
		Map model = new HashMap();
		// String.valueOf gives "true" or "false", or "null" if the service returns null.
		model.put("string", String.valueOf(uniqueService.isUnique(unique)));
		return new ModelAndView("stringView",model );
	}
}
