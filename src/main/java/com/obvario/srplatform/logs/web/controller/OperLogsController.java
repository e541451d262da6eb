/*
 * Builds the filters for operation-log queries from request parameters. It applies an optional
 * logVisitDate range and an optional company id. A comma-separated logIp excludes matching
 * addresses. Unlike the login-log query, it sets no sort order.
 */
package com.obvario.srplatform.logs.web.controller;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.QueryProjections;
import com.obvario.core.utils.DateUtil;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.logs.domain.OperLogs;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@Scope("request")
@SessionAttributes(types = OperLogs.class)
@RequestMapping("/OperLogsController.do")
public class OperLogsController extends AnnotationMultiController<OperLogs> {

	@Override
	protected QueryObject onFind(QueryObject query, HttpServletRequest request) throws Exception {
		String startTime = request.getParameter("startTime");
		String endTime = request.getParameter("endTime");
		String orgId = request.getParameter("orgId");
		String logIp = request.getParameter("logIp");
		// Only guarantees a projections object exists; no order property is set here.
		if (query.getQueryProjections() == null) {
			query.setQueryProjections(new QueryProjections());
		}
		if (startTime != null && !startTime.equals("")) {
			query.getQueryParam().and(new QueryParam("logVisitDate", ">=", DateUtil.parse(startTime)));
		}
		if (endTime != null && !endTime.equals("")) {
			query.getQueryParam().and(
					new QueryParam("logVisitDate", "<=", DateUtil.parse(DateUtil.addDays(endTime, 1))));
		}
		if (orgId != null && !orgId.equals("")) {
			query.getQueryParam().and(new QueryParam("user.emp.company.objId", "=", orgId));
		}
		if (logIp != null && !logIp.equals("")) {
			// Each comma-separated piece becomes its own ANDed "!like" condition, so "a,b" drops
			// records whose IP matches a and also those matching b.
			String[] ips = logIp.split(",");
			for (String ip : ips) {
				query.getQueryParam().and(new QueryParam("logUsrIP", "!like", ip));
			}
		}
		return query;
	}
}
