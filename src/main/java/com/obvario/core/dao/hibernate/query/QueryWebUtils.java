package com.obvario.core.dao.hibernate.query;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * 由请求参数生成查询对象。
 * <p>
 * Each non-empty request parameter named "query.&lt;property path&gt;" adds the condition
 * path = value, and each named "queryLike.&lt;property path&gt;" adds path like '%value%'
 * (joined with and). The query object always has a QueryParam and no projections.
 */
public class QueryWebUtils {

	public static final String EQUAL_PREFIX = "query.";

	public static final String LIKE_PREFIX = "queryLike.";

	public static QueryObject getQuery(HttpServletRequest request, Class entityClass) {
		QueryObject query = new QueryObjectBase(entityClass);
		Enumeration names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			String value = request.getParameter(name);
			if (value == null || value.length() == 0) {
				continue;
			}
			if (name.startsWith(EQUAL_PREFIX)) {
				query.getQueryParam().and(
						new QueryParam(name.substring(EQUAL_PREFIX.length()), "=", value));
			} else if (name.startsWith(LIKE_PREFIX)) {
				query.getQueryParam().and(
						new QueryParam(name.substring(LIKE_PREFIX.length()), "like", value));
			}
		}
		return query;
	}
}
