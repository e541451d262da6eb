/*
 * Hibernate queries for Dictionary: one lists each distinct dictionary type with its memo, and the
 * other fetches entries whose type belongs to a group.
 */
package com.obvario.srplatform.baseData.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.baseData.dao.DictionaryDao;
import com.obvario.srplatform.baseData.domain.Dictionary;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DictionaryDaoHibernate extends
		BaseGenericDaoHibernate<Dictionary> implements DictionaryDao {
	public List<Dictionary> getDicType() {
		// Grouping by both columns returns one row per distinct type and memo pair, and each row
		// holds those two values.
		String hql = "select d.dicType , d.dicMemo from Dictionary d group by d.dicType, d.dicMemo";
		Query q = getSession().createQuery(hql);
		return q.list();
	}

	public List<Dictionary> getListByGroupName(String groupName) {
		String hql = "select d from Dictionary d where d.dicType.groupName=?";
		// The group name fills the single positional parameter, and the query goes through the
		// base class's cache template.
		return getHibernateCacheTemplate(new Object[]{Dictionary.class}).find(hql, groupName);
	}
}
