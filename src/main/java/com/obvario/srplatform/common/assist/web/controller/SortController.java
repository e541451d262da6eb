/*
 * Handles the up-down tree drag. Spring binds request parameters into a SortHandler, the two
 * nodes' sort values are written through SortService, and an empty JSON model is returned.
 */
package com.obvario.srplatform.common.assist.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.common.assist.domain.SortHandler;
import com.obvario.srplatform.common.assist.service.SortService;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 树上下拖动的加载ajax
 */
@Controller
@Scope("request")
@RequestMapping("/SortController.do")
public class SortController extends AnnotationMultiController<SortHandler> {

	/**
	 * Optional injection: the field stays null without a SortService bean.
	 */
	@Autowired(required = false)
	private SortService sortService;

	/**
	 * 上下拖动
	 * 
	 * @param sortHandler
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(params = "method=sort")
	public ModelAndView sort(SortHandler sortHandler) throws Exception {
		// Any exception from either sort write propagates out of this handler.
		sortService.sort(sortHandler);
		return new ModelAndView("jsonView",new HashMap());
	}

}
