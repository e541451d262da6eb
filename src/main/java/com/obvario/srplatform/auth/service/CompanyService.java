/*
 * Binds the generic base service to Company and adds one boolean check that takes a code, a name
 * and an id.
 */
package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.auth.domain.Company;

public interface CompanyService extends BaseGenericService<Company> {
	
	/**
	 * 编码的唯一性判断
	 * @param companyCode
	 */
	public boolean uniqueHandler(String companyCode,String compentName,String id);

}
