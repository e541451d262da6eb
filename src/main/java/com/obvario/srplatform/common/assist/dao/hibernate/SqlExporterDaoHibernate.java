/*
 * Reads model rows for SQL export from an entity named by the caller. getModuls lists the names of
 * top-level rows, which have no parent. getRecords returns every row of the entity, or, for a
 * named module, all rows whose path starts with that module's path, ordered by level.
 * checkIdentifier tests the entity name before any query is built, and module names are bound as
 * parameters.
 */
package com.obvario.srplatform.common.assist.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.srplatform.common.assist.dao.SqlExporterDao;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 根据model导出sql用
 *
 */
@Repository
public class SqlExporterDaoHibernate extends
		BaseGenericDaoHibernate<GpcBaseObject> implements SqlExporterDao {
	
	/**
	 * 获取模块列表
	 * @param domain
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List getModuls(String domain) {
		StringBuffer hql = new StringBuffer();
		hql.append("select name from ");
		hql.append(checkIdentifier(domain));
		hql.append(" where parent is null");
		return getHibernateCacheTemplate().find(hql.toString());
	}
	
	/**
	 * 获取模型信息
	 * @param domain
	 * @param module
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List getRecords(String domain, String module) {
		// The return value is dropped. The call matters only because it throws on a bad name, so
		// the string concatenation below can only hold identifiers.
		checkIdentifier(domain);
		if(module == null || "".equals(module))
		{
			String hql = "from " + domain;
			return getHibernateCacheTemplate().find(hql);
		}
		else
		{
			String hql = "select path from " + domain + " where parent is null and name = ?";
			List paths = getHibernateCacheTemplate().find(hql, module);
			// An unknown module returns the empty result list as is.
			if (paths.isEmpty()) {
				return paths;
			}
			// If several top-level rows share the name, only the first returned path is used.
			String path = paths.get(0).toString();
			return getHibernateCacheTemplate().find("from " + domain + " where path like ? order by level", path+"%");
		}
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
