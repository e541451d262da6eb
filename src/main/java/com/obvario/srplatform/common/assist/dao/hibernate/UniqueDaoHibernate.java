/*
 * Tells whether a value is still free for one property of one entity by counting matching rows
 * with HQL. Class and property names come from the Unique object and pass checkIdentifier before
 * going into the query. The value and object id are bound as parameters.
 */
package com.obvario.srplatform.common.assist.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.srplatform.common.assist.dao.UniqueDao;
import com.obvario.srplatform.common.assist.domain.Unique;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class UniqueDaoHibernate extends BaseGenericDaoHibernate<GpcBaseObject>
		implements UniqueDao {
	/**
	 * 判断是否重复
	 * @param unique
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Boolean isUnique(Unique unique) {
		StringBuffer hql = new StringBuffer();
		hql.append("select count(*) from ");
		hql.append(checkIdentifier(unique.getClassName()));
		hql.append(" where ");
		hql.append(checkIdentifier(unique.getProperty()));
		hql.append(" = ? ");
		List<Object> params = new ArrayList<Object>();
		params.add(unique.getValue());
		// With an object id, that row is left out, so a record being edited does not clash with
		// itself. With a null or empty id, every row counts.
		if (unique.getObjId() != null && !unique.getObjId().equals("")) {
			hql.append(" and objId");
			hql.append(" <> ?");
			params.add(unique.getObjId());
		}

		List<Long> list = this.getHibernateTemplate().find(hql.toString(),
				params.toArray());
		// Example: a count of 0 gives true; a count of 1 or more gives false.
		if (list.get(0).longValue() == 0)
			return true;
		else
			return false;
	}

	private static String checkIdentifier(String name) {
		if (name == null || name.length() == 0)
			throw new IllegalArgumentException("Invalid identifier");
		for (String part : name.split("\\.", -1)) {
			if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0)))
				throw new IllegalArgumentException("Invalid identifier");
			for (int i = 1; i < part.length(); i++) {
				char c = part.charAt(i);
				if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c))
					throw new IllegalArgumentException("Invalid identifier");
			}
		}
		return name;
	}

}
