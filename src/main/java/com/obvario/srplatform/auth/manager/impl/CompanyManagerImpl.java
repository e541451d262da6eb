/*
 * Spring-managed manager for Company entities; generic operations come from BaseManagerImpl, and
 * duplicate-value lookup goes to an optionally injected DAO.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.auth.dao.CompanyDao;
import com.obvario.srplatform.auth.domain.Company;
import com.obvario.srplatform.auth.manager.CompanyManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class CompanyManagerImpl extends BaseManagerImpl<Company> implements CompanyManager {
	
	/**
	 * Injection is optional, so this field stays null when no CompanyDao bean exists.
	 */
	@Autowired(required = false)
	private CompanyDao companyDaoHibernate;
	
	/**
	 * Passes the object id, property name and value to the DAO and returns its Long result
	 * unchanged.
	 */
	public Long findSameEntity(String objId, String property, String value) {
		return companyDaoHibernate.findSameEntity(objId, property, value);
	}
	
}
