/*
 * Data access for Dictionary records; it adds dictionary-type listing and lookup by group name to
 * BaseGenericDao.
 */
package com.obvario.srplatform.baseData.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.baseData.domain.Dictionary;

import java.util.List;

public interface DictionaryDao extends BaseGenericDao<Dictionary> {
	public List<Dictionary> getDicType();

	public List<Dictionary> getListByGroupName(String groupName);
}
