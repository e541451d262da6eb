/*
 * Reads dictionary entries through the Hibernate dictionary DAO, by group name directly or by
 * first mapping an enum value to a group name, and reloads cached Dictionary rows.
 */
package com.obvario.srplatform.baseData.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.baseData.dao.DictionaryDao;
import com.obvario.srplatform.baseData.domain.Dictionary;
import com.obvario.srplatform.baseData.manager.DictionaryManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class DictionaryManagerImpl extends BaseManagerImpl<Dictionary> implements
		DictionaryManager {
	@Autowired(required = true)
	@Qualifier("dictionaryDaoHibernate")
	private DictionaryDao dictionaryDaoHibernate;

	public List<Dictionary> getListByEnum(String value) {
		// The value is looked up under the "srplatform.application.dictionary" enum key, and its
		// description is then used as the group name for the DAO query.
		String groupName = getEnumService().getDescByValue(
				"srplatform.application.dictionary", value);
		return dictionaryDaoHibernate.getListByGroupName(groupName);
	}

	public void intDictionaryCache() {
		// Evicting first makes the following getAll read Dictionary rows again through the session
		// factory rather than from stale cache entries; its returned list is not used.
		dictionaryDaoHibernate.evictBySessionFactory(Dictionary.class);
		dictionaryDaoHibernate.getAll();
	}

	public List<Dictionary> getListByGroupName(String groupName) {
		return dictionaryDaoHibernate.getListByGroupName(groupName);
	}
}
