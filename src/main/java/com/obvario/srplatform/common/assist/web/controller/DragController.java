/*
 * Accepts a tree drag that moves a node to another level. The request's json parameter is turned
 * into a DragHandler and handed to DragService.
 */
package com.obvario.srplatform.common.assist.web.controller;

import com.obvario.core.utils.JsonUtils;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.common.assist.domain.DragHandler;
import com.obvario.srplatform.common.assist.service.DragService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 树拖动(左右拖动，即层级变化)
 */
@Controller
@Scope("request")
@RequestMapping("/DragController.do")
public class DragController extends AnnotationMultiController<DragHandler> {

	/**
	 * Optional injection: the field stays null without a DragService bean.
	 */
	@Autowired(required = false)
	private DragService dragService;

	/**
	 * 左右拖动(层级变换)
	 */
	@RequestMapping(params = "method=drag")
	public void drag(HttpServletRequest request) throws Exception {
		// The raw json parameter goes through JsonUtils.getJSONString before json2Bean maps it
		// onto DragHandler, including its nested Drag.
		DragHandler dragHandler = (DragHandler) JsonUtils
				.json2Bean(JsonUtils.getJSONString(request
						.getParameter("json")), DragHandler.class);
		dragService.drag(dragHandler);
	}
}
