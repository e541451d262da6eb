/*
 * Turns a QueryParam tree, projection properties and an order property into an HQL select and a
 * matching count query for one entity class. All of the work happens in the constructor. Each
 * property path passes through path(), which checks it and adds left joins. Each condition value
 * passes through value(), which records it as parameter pN. Once built, the instance is only read:
 * getHql and getCountHql share the same joins and where clause, and bind sets the recorded values
 * on any query made from either.
 */
package com.obvario.core.dao.hibernate.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.CollectionType;
import org.hibernate.type.EntityType;
import org.hibernate.type.Type;

/**
 * 把查询条件、查询列和排序翻译成 HQL；值都作为命名参数绑定。
 * <p>
 * The entity has the alias "o". Each association on a dotted property path is joined once with a
 * left outer join, so that a condition such as "emp.department is null" keeps the rows without
 * that association. Property paths are checked to be plain dotted names.
 */
public class QueryHql {

	/**
	 * Paths are put into the HQL text, so only dotted Java identifiers are allowed; spaces, quotes
	 * and operators are rejected.
	 */
	public static final Pattern PATH = Pattern
			.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*");

	private final SessionFactory sessionFactory;

	private final Class entityClass;

	/**
	 * Maps a path prefix such as "department" to its join alias, so that a path used in select,
	 * where and order is joined only once.
	 */
	private final Map<String, String> joinAliases = new LinkedHashMap<String, String>();

	/**
	 * Filled by path() while the constructor runs. from() therefore returns the full join list
	 * only after construction.
	 */
	private final StringBuilder joins = new StringBuilder();

	/**
	 * The position of a value in this list is the N in its parameter name pN.
	 */
	private final List<Object> values = new ArrayList<Object>();

	private final String select;

	private final String where;

	private final String order;

	/**
	 * Holds the number of projected properties, or 0 when whole entities are selected.
	 */
	private final int columns;

	public QueryHql(SessionFactory sessionFactory, Class entityClass, QueryParam queryParam,
			QueryProjections projections) {
		// There is no default alias target, so a query with no class fails here before any HQL is
		// built.
		if (entityClass == null) {
			throw new IllegalArgumentException("The query has no entity class");
		}
		this.sessionFactory = sessionFactory;
		this.entityClass = entityClass;
		// Projections are translated first, then conditions, then order, and join aliases are
		// numbered in that order.
		String[] property = projections == null ? null : projections.getProperty();
		if (property != null && property.length > 0) {
			StringBuilder s = new StringBuilder();
			for (String p : property) {
				s.append(s.length() == 0 ? "select " : ", ").append(path(p.trim()));
			}
			select = s.toString();
			columns = property.length;
		} else {
			select = "select o";
			columns = 0;
		}
		// A null tree, or one with no leaves, gives no where clause, so every row matches.
		String condition = queryParam == null ? null : condition(queryParam);
		where = condition == null ? "" : " where " + condition;
		String orderProperty = projections == null ? null : projections.getOrderProperty();
		if (orderProperty != null && orderProperty.trim().length() > 0) {
			order = " order by " + path(orderProperty.trim())
					+ (projections.isDescFlag() ? " desc" : "");
		} else {
			order = "";
		}
	}

	public String getHql() {
		return select + from() + where + order;
	}

	public String getCountHql() {
		// Order is left out because it does not change a count. A left join over a collection
		// gives one row per element, and both the count and the list reflect that.
		return "select count(*)" + from() + where;
	}

	/**
	 * Binds the values of the conditions to a query made from getHql() or getCountHql().
	 */
	public void bind(org.hibernate.Query query) {
		// Collections bind as parameter lists so that "in (:pN)" expands to one value per element.
		for (int i = 0; i < values.size(); i++) {
			Object value = values.get(i);
			if (value instanceof Collection) {
				query.setParameterList("p" + i, (Collection) value);
			} else {
				query.setParameter("p" + i, value);
			}
		}
	}

	/**
	 * With projections every row is an Object[] (a single column too); without, the entities.
	 */
	public List rows(List result) {
		// Hibernate already returns Object[] rows for two or more columns and entities for none. A
		// single projected column comes back as a bare value, which is wrapped here.
		if (columns != 1) {
			return result;
		}
		List rows = new ArrayList(result.size());
		for (Object row : result) {
			rows.add(new Object[] { row });
		}
		return rows;
	}

	private String from() {
		return " from " + entityClass.getName() + " o" + joins;
	}

	/**
	 * Example: a leaf E with terms t1 and t2 and connectors c0 and c1 gives "((E c0 (t1)) c1
	 * (t2))". Without a leaf, the first term becomes "(t1)" and its connector is not used. Null
	 * terms and empty subtrees are skipped.
	 */
	private String condition(QueryParam param) {
		String expression = null;
		if (param.getProperty() != null) {
			expression = leaf(param);
		}
		for (int i = 0; i < param.getTerms().size(); i++) {
			QueryParam term = param.getTerms().get(i);
			String t = term == null ? null : condition(term);
			if (t == null) {
				continue;
			}
			expression = expression == null ? "(" + t + ")" : "(" + expression + " "
					+ param.getConnectors().get(i) + " (" + t + "))";
		}
		return expression;
	}

	/**
	 * Values are converted to the property's mapped type before binding, except for like patterns,
	 * which stay text.
	 */
	private String leaf(QueryParam param) {
		String op = param.getOperator();
		String path = path(param.getProperty());
		Class type = propertyClass(param.getProperty());
		Object value = param.getValue();
		if ("=".equals(op)) {
			// "=" with a null value becomes "is null", since "= null" would match nothing.
			return value == null ? path + " is null" : path + " = " + value(convert(value, type));
		} else if (">=".equals(op) || "<=".equals(op)) {
			return path + " " + op + " " + value(convert(value, type));
		} else if ("in".equals(op)) {
			// The value must be an Object[] or a Collection.
			Collection c = value instanceof Object[] ? Arrays.asList((Object[]) value)
					: (Collection) value;
			if (c == null || c.isEmpty()) {
				// An empty or null list gives a condition that is always false instead of the
				// invalid "in ()".
				return "1 = 0";
			}
			List converted = new ArrayList(c.size());
			for (Object v : c) {
				converted.add(convert(v, type));
			}
			return path + " in (" + value(converted) + ")";
		} else if ("is".equals(op)) {
			return path + " is null";
		} else if ("!is".equals(op)) {
			return path + " is not null";
		} else if ("like".equals(op) || "include".equals(op)) {
			return path + " like " + value("%" + value + "%");
		} else if ("!like".equals(op)) {
			return path + " not like " + value("%" + value + "%");
		}
		// Any other operator string fails the whole query instead of being dropped.
		throw new IllegalArgumentException("Unknown query operator: " + op);
	}

	/**
	 * Example: the third value recorded is returned as ":p2".
	 */
	private String value(Object value) {
		values.add(value);
		return ":p" + (values.size() - 1);
	}

	/**
	 * The HQL expression for a dotted property path, joining the associations on the way.
	 */
	private String path(String propertyPath) {
		// The check runs before any metadata lookup, so a bad path fails with its text in the
		// message.
		if (propertyPath == null || !PATH.matcher(propertyPath).matches()) {
			throw new IllegalArgumentException("Invalid property path: " + propertyPath);
		}
		String[] segments = propertyPath.split("\\.");
		String alias = "o";
		String prefix = "";
		ClassMetadata metadata = sessionFactory.getClassMetadata(entityClass);
		StringBuilder rest = new StringBuilder();
		// The last segment is never joined; it is always read as a property of the final alias.
		for (int i = 0; i < segments.length - 1; i++) {
			prefix = prefix.length() == 0 ? segments[i] : prefix + "." + segments[i];
			// Once a component has been met, later segments are not resolved, so an entity reached
			// through a component is not joined.
			Type type = rest.length() == 0 ? propertyType(metadata, segments[i]) : null;
			String associated = associatedEntity(type);
			if (associated == null) {
				// a component or an unknown property: the path goes on as it is
				rest.append(segments[i]).append('.');
				metadata = null;
				continue;
			}
			String joined = joinAliases.get(prefix);
			if (joined == null) {
				// Example: "department.manager.name", both many-to-one, adds "left join
				// o.department j0 left join j0.manager j1" and returns "j1.name".
				joined = "j" + joinAliases.size();
				joinAliases.put(prefix, joined);
				joins.append(" left join ").append(alias).append('.').append(segments[i])
						.append(' ').append(joined);
			}
			alias = joined;
			metadata = sessionFactory.getClassMetadata(associated);
		}
		return alias + "." + rest + segments[segments.length - 1];
	}

	/**
	 * The mapped Java type at the end of a property path, or null if it can't be found.
	 */
	private Class propertyClass(String propertyPath) {
		// The type is used only to convert values. Null makes convert leave a value unchanged.
		String[] segments = propertyPath.split("\\.");
		ClassMetadata metadata = sessionFactory.getClassMetadata(entityClass);
		Type type = null;
		for (int i = 0; i < segments.length; i++) {
			if (metadata == null) {
				return null;
			}
			type = propertyType(metadata, segments[i]);
			if (type == null) {
				return null;
			}
			if (i < segments.length - 1) {
				String associated = associatedEntity(type);
				// Past a component or a value type the walk stops, giving null rather than a
				// guess.
				metadata = associated == null ? null : sessionFactory.getClassMetadata(associated);
			}
		}
		return type == null ? null : type.getReturnedClass();
	}

	private Type propertyType(ClassMetadata metadata, String property) {
		if (metadata == null) {
			return null;
		}
		// The identifier is answered from the identifier metadata. For other names,
		// getPropertyType throws on an unknown name, and that is turned into null.
		if (property.equals(metadata.getIdentifierPropertyName())) {
			return metadata.getIdentifierType();
		}
		try {
			return metadata.getPropertyType(property);
		} catch (HibernateException e) {
			return null;
		}
	}

	private String associatedEntity(Type type) {
		// Many-to-one and one-to-one properties lead to their entity; a collection leads to its
		// element entity.
		if (type instanceof EntityType) {
			return ((EntityType) type).getAssociatedEntityName();
		}
		if (type instanceof CollectionType) {
			try {
				Type element = ((CollectionType) type).getElementType(
						(org.hibernate.engine.SessionFactoryImplementor) sessionFactory);
				if (element instanceof EntityType) {
					return ((EntityType) element).getAssociatedEntityName();
				}
			} catch (RuntimeException e) {
				// Collections of values or components give null, and so does a failed element
				// lookup; the path then continues unjoined.
				return null;
			}
		}
		return null;
	}

	/**
	 * Converts a value given as text, flag or number to the mapped type of the property (for
	 * example "1" for a Boolean or Character flag).
	 */
	static Object convert(Object value, Class type) {
		// Values that already have the right type, and properties of unknown type, pass through
		// unchanged.
		if (value == null || type == null || type.isInstance(value)) {
			return value;
		}
		// Boolean input becomes "1" or "0" first, so true given for a Character property becomes
		// '1'.
		String text = value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String
				.valueOf(value).trim();
		try {
			if (type == Boolean.class || type == boolean.class) {
				// Only "1" and "true" in any case give TRUE; "yes" gives FALSE.
				return Boolean.valueOf("1".equals(text) || "true".equalsIgnoreCase(text));
			} else if (type == Character.class || type == char.class) {
				// Text longer than one character is left as it was.
				return text.length() == 1 ? Character.valueOf(text.charAt(0)) : value;
			} else if (type == String.class) {
				return text;
			} else if (type == Integer.class || type == int.class) {
				return Integer.valueOf(text);
			} else if (type == Long.class || type == long.class) {
				return Long.valueOf(text);
			} else if (type == Short.class || type == short.class) {
				return Short.valueOf(text);
			} else if (type == Double.class || type == double.class) {
				return Double.valueOf(text);
			} else if (type == Float.class || type == float.class) {
				return Float.valueOf(text);
			} else if (type == BigDecimal.class) {
				return new BigDecimal(text);
			}
		} catch (NumberFormatException e) {
			// Example: "abc" for an Integer property is bound unconverted as "abc". Dates and
			// other types are also returned as given.
			return value;
		}
		return value;
	}
}
