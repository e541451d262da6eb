package com.obvario.core.dao.hibernate.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件：一个条件（属性路径、操作符、值）或由 and/or 依次组合的条件树。
 * <p>
 * and(x) and or(x) combine everything accumulated so far with x, from left to right, and every
 * combined part is put in parentheses: new QueryParam().or(a); .or(b); then .and(c) gives
 * ((a or b) and c). A QueryParam without any condition means "no condition".
 * <p>
 * Operators: "=" (a null value means "is null"), ">=", "<=", "in" (a Collection or an array; an
 * empty one matches nothing), "is" (is null), "!is" (is not null), "like", "!like" and "include"
 * (the value is contained: like '%value%'; "!like" is the negation). Property paths are dotted
 * ("emp.company.status"); associations on the way are joined with left outer joins. Values are
 * bound as parameters, converted to the mapped type of the property.
 */
public class QueryParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String property;

	private String operator;

	private Object value;

	private final List<String> connectors = new ArrayList<String>();

	private final List<QueryParam> terms = new ArrayList<QueryParam>();

	public QueryParam() {
	}

	public QueryParam(String property, String operator, Object value) {
		this.property = property;
		this.operator = operator;
		this.value = value;
	}

	public QueryParam and(QueryParam queryParam) {
		connectors.add("and");
		terms.add(queryParam);
		return this;
	}

	public QueryParam or(QueryParam queryParam) {
		connectors.add("or");
		terms.add(queryParam);
		return this;
	}

	/** The property path of this condition, or null when it only combines others. */
	public String getProperty() {
		return property;
	}

	public String getOperator() {
		return operator;
	}

	public Object getValue() {
		return value;
	}

	/** "and" or "or", one per combined term. */
	public List<String> getConnectors() {
		return connectors;
	}

	public List<QueryParam> getTerms() {
		return terms;
	}
}
