/*
 * Data access for Company entities; findSameEntity returns a Long for an object id, property and
 * value.
 */
package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.Company;

public interface CompanyDao extends BaseGenericDao<Company> {
	public Long findSameEntity(String objId, String property, String value);
}
