/*
 * Exports User records. exportExcel builds a query from the request, orders it descending by the
 * column named in the order parameter, and bounds that column by the optional startTime and
 * endTime. It loads the rows through baseGenericService and hands them to excelView as dataList.
 * exportWord and exportPdf call the same method and reuse its model under wordView and pdfView.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.QueryProjections;
import com.obvario.core.dao.hibernate.query.QueryWebUtils;
import com.obvario.core.utils.DateUtil;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.auth.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@RequestMapping("/ExportController.do")
/**
 * 导出controller
 */
public class ExportController extends AnnotationMultiController<User> {
	
	@RequestMapping(params = "method=exportWord")
	public ModelAndView exportWord(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return new ModelAndView("wordView", exportExcel(null, request).getModel());
	}

	@RequestMapping(params = "method=exportPdf")
	public ModelAndView exportPdf(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
			return new ModelAndView("pdfView", exportExcel(null, request).getModel());
	}
	
	@RequestMapping(params = "method=exportExcel")
	public ModelAndView exportExcel(String className, HttpServletRequest request)
			throws Exception {
		// The className argument is always overwritten, so every export queries User whatever is
		// passed; exportWord and exportPdf pass null.
		className = User.class.getName();
		QueryObject query = QueryWebUtils.getQuery(request, Class
				.forName(className));
		String startTime = request.getParameter("startTime");
		String endTime = request.getParameter("endTime");
		String dateColumn = request.getParameter("order");

		query.setQueryProjections(new QueryProjections());
		query.getQueryProjections().setOrderProperty(dateColumn);
		query.getQueryProjections().setDescFlag(true);
		// A missing or empty bound adds no filter, and both bounds apply to the same column that
		// orders the results.
		if (startTime != null && !startTime.equals("")) {
			query.getQueryParam().and(
					new QueryParam(dateColumn, ">=", DateUtil.parse(startTime)));
		}
		if (endTime != null && !endTime.equals("")) {
			// endTime goes through DateUtil.addDays with 1 before parsing, and the result is used
			// as an inclusive upper bound.
			query.getQueryParam().and(
					new QueryParam(dateColumn, "<=", DateUtil
							.parse(DateUtil.addDays(endTime, 1))));
		}
		// Runs after the filters are set and before the fetch, so the column setup taken from the
		// request applies to this query.
		initQueryColums(request, query);
		List dataList = baseGenericService.findByQuery(query);

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("dataList", dataList);

		return new ModelAndView("excelView", model);
	}

}
