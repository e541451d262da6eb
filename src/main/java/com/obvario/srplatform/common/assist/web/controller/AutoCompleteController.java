/*
 * Answers auto-complete ajax requests by handing the queried columns and the typed text to the
 * inherited generic service. It returns the resulting map through the JSON view.
 */
package com.obvario.srplatform.common.assist.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 自动完成组件的ajax
 */
@Controller
@Scope("request")
@RequestMapping("/AutoCompleteController.do")
public class AutoCompleteController extends AnnotationMultiController {

	@RequestMapping(params = "method=autoComplete")
	public ModelAndView autoComplete(String queryColumns, String q) throws Exception {
		Map model = new HashMap();
		// Both inputs are joined into one comma-separated argument. For example, queryColumns
		// "name,code" and q "ab" give "name,code,ab", so a comma typed inside q becomes one more
		// field.
		Map<String, String> map = baseGenericService.findByInputPrompt(queryColumns + "," + q);
		model.put("result", map);
		// The fixed "bysql" entry is sent to the JSON view next to the result map.
		model.put("bysql", "bysql");
		return new ModelAndView("jsonView",model);
	}

}
