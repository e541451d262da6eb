/*
 * Data access for Dictionary entries, adding lookups of dictionary types and of entries by group
 * name.
 */
package com.obvario.srplatform.baseData.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.baseData.domain.Dictionary;

import java.util.List;

public abstract interface DictionaryDao extends BaseGenericDao<Dictionary> {
	public abstract List<Dictionary> getDicType();

	public abstract List<Dictionary> getListByGroupName(String groupName);
}
