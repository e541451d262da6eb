package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.auth.domain.Company;

/**
 * Adds one uniqueness check over objId, property and value to the generic Company CRUD.
 */
public interface CompanyService extends BaseGenericService<Company> {
	
	/**
	 * 编码的唯一性判断
	 * @param property
	 */
	public boolean uniqueHandler(String objId,String property,String value);

}
