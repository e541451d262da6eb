package com.obvario.core.dao.hibernate.query;

/**
 * 生成 Query 的条件。
 */
public class Restrictions {

	/** property = value (a null value means "is null") */
	public static QueryParam eq(String property, Object value) {
		return new QueryParam(property, "=", value);
	}

	/** property is null; the second argument is not used. */
	public static QueryParam isNull(String property, Object ignored) {
		return new QueryParam(property, "is", null);
	}
}
