/*
 * Sets a tree node's sort position with one HQL bulk update on the named entity. checkIdentifier
 * validates the entity name before it goes into the query text, and the position and object id are
 * bound as parameters.
 */
package com.obvario.srplatform.common.assist.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.srplatform.common.assist.dao.SortDao;

import org.springframework.stereotype.Repository;

/**
 * 树节点排序操作DAO接口实现
 *
 */
@Repository
public class SortDaoHibernate extends BaseGenericDaoHibernate<GpcBaseObject> implements SortDao {

	/**
	 * 树节排序
	 * @param className
	 * @param objId
	 * @param sort - 节点拖动后的最终位置(父节点以下位置顺序)
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public Boolean sort(String className, String objId,Long sort) throws Exception {
		StringBuilder hql = new StringBuilder();
		hql.append("update ");
		hql.append(checkIdentifier(className));
		hql.append(" c set c.sort=? where c.objId=?");
		saveByHQL(hql.toString(), new Object[] {sort, objId});
		// True whenever saveByHQL returns without throwing; the updated row count is not checked.
		return true;
	}

	private static String checkIdentifier(String name) {
		if (name == null || name.length() == 0)
			throw new IllegalArgumentException("Invalid identifier");
		for (String part : name.split("\\.", -1)) {
			if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0)))
				throw new IllegalArgumentException("Invalid identifier");
			for (int i = 1; i < part.length(); i++) {
				char c = part.charAt(i);
				// Ignorable characters also pass isJavaIdentifierPart, so they need this separate
				// test to be rejected. Without it, an invisible character could sit inside the
				// name.
				if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c))
					throw new IllegalArgumentException("Invalid identifier");
			}
		}
		return name;
	}

}
