/*
 * Serves the backfill pages by returning view names only, with no model data. The tree view and
 * the grid view each have their own request parameter. The default entry point init also opens the
 * tree view.
 */
package com.obvario.srplatform.common.assist.web.controller;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.web.controller.AnnotationMultiController;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * <code>BackfillController<code>
 * <p>
 * 回填列表.
 *
 */
@Controller
@Scope("request")
@RequestMapping("/BackfillController.do")
public class BackfillController extends AnnotationMultiController<GpcBaseObject> {
	
	@RequestMapping(params = "method=toTree")
	public ModelAndView toTree(){
		// A null model means the view gets no attributes from this controller.
		return new ModelAndView("backfillTreeView", null);
	}
	
	@RequestMapping(params = "method=toGrid")
	public ModelAndView toGrid(){
		return new ModelAndView("backfillGridView", null);
	}

	/**
	 * Overrides the base controller's default handler so that a bare request lands on the same
	 * tree view as method=toTree.
	 */
	@Override
	public ModelAndView init(HttpServletRequest request) throws Exception {
		return new ModelAndView("backfillTreeView", null);
	}

}
