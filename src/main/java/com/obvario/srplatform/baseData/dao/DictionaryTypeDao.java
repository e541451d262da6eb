/*
 * Data access for DictionaryType records, with only what BaseGenericDao provides.
 */
package com.obvario.srplatform.baseData.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.baseData.domain.DictionaryType;

public interface DictionaryTypeDao extends BaseGenericDao<DictionaryType> {

}
