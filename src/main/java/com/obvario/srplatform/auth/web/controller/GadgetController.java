/*
 * Returns, as paged JSON, the gadgets that the gadget service reports as not on the current user's
 * desktop, looked up by that user's objId.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.utils.Page;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.Gadget;
import com.obvario.srplatform.auth.service.GadgetService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@RequestMapping("/GadgetController.do")
/**
 * 小部件controller
 * 
 */
public class GadgetController extends AnnotationMultiController<Gadget> {

	@Autowired(required = true)
	@Qualifier("gadgetServiceImpl")
	private GadgetService gadgetService;

	@RequestMapping(params = "method=getNotAtDesktopGadget")
	public ModelAndView getNotAtDesktopGadget(HttpServletRequest request)
			throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();

		List<Gadget> gadgetList = gadgetService
				.getNotAtDesktopGadget(AuthenticationHelper.getCurrentUser(true)
						.getObjId());
		// The whole list goes into a single Page built from 0, the list size and 100; no further
		// slicing happens here.
		Page<Gadget> pageData = new Page(0L, gadgetList.size(), 100, gadgetList);
		// Asks the JSON view to include each gadget's resource property.
		model.put("includedProperties", new String[] {"resource" });
		// The inherited endPage writes the page data into the model for this request before the
		// view is built.
		this.endPage(model, pageData, request);

		return new ModelAndView("jsonView", model);
	}

}
