/*
 * Serves login log listings: one request renders the page for the current user's own logins, and
 * another returns a page of login log records as JSON. The JSON path uses the inherited onList,
 * and this class shapes the query through its onFind override. Results are sorted newest login
 * first and narrowed by the optional startTime, endTime and orgId request parameters. They are
 * also limited to the current user whenever the method parameter is listMyselfOnce.
 */
package com.obvario.srplatform.logs.web.controller;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.QueryProjections;
import com.obvario.core.utils.DateUtil;
import com.obvario.core.utils.Page;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.logs.domain.LoginLogs;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@SessionAttributes(types = LoginLogs.class)
@RequestMapping("/LoginLogsController.do")
public class LoginLogsController extends AnnotationMultiController<LoginLogs> {

	/**
	 * Gives the inherited controller the property names roles and emp for its exclude hook.
	 */
	protected String[] getExcludes() {
		return new String[] { "roles", "emp" };
	}

	@RequestMapping(params = { "method=toMyselfOnceList" })
	public ModelAndView toMyselfOnceList(HttpServletRequest request) {
		return new ModelAndView("LoginLogsMyselfOnceList", referenceData(request));
	}

	@RequestMapping(params = { "method=listMyselfOnce" })
	public ModelAndView listMyselfOnce(HttpServletRequest request) throws Exception {
		Map<String, Object> model = new HashMap<String, Object>();
		// Paging and the filters from onFind below are applied by the inherited list call; the
		// method name in this request also triggers the current-user restriction.
		Page<LoginLogs> pageData = onList(request);
		endPage(model, pageData, request);
		ModelAndView mv = new ModelAndView("jsonView", model);
		// Reference data goes into the JSON model too, next to the page entries.
		mv.addAllObjects(referenceData(request));
		return mv;

	}

	@Override
	protected QueryObject onFind(QueryObject query, HttpServletRequest request) throws Exception {
		String startTime = request.getParameter("startTime");
		String endTime = request.getParameter("endTime");
		String orgId = request.getParameter("orgId");
		// The projections object may be absent on a new query, so it is created before the sort
		// order is set on it.
		if (query.getQueryProjections() == null) {
			query.setQueryProjections(new QueryProjections());
		}
		query.getQueryProjections().setOrderProperty("lgnInTime");
		query.getQueryProjections().setDescFlag(true);
		// An empty parameter counts as absent, so no lower bound is added.
		if (startTime != null && !startTime.equals("")) {
			query.getQueryParam().and(new QueryParam("lgnInTime", ">=", DateUtil.parse(startTime)));
		}
		if (endTime != null && !endTime.equals("")) {
			// The upper bound is endTime moved one day later by DateUtil.addDays, so logins later
			// on the end day itself still pass the <= test.
			query.getQueryParam().and(
					new QueryParam("lgnInTime", "<=", DateUtil.parse(DateUtil.addDays(endTime, 1))));
		}
		// Filters by the company of the log record's user.
		if (orgId != null && !orgId.equals("")) {
			query.getQueryParam().and(new QueryParam("user.emp.company.objId", "=", orgId));
		}
		// My own login history lists only the current user's logins.
		if ("listMyselfOnce".equals(request.getParameter("method"))) {
			// The user comes from AuthenticationHelper with the flag true, and the filter compares
			// by objId.
			query.getQueryParam().and(new QueryParam("user.objId", "=", AuthenticationHelper.getCurrentUser(true).getObjId()));
		}
		return query;
	}
}
