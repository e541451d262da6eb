package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.Company;

/**
 * 公司management接口
 * 
 */
public interface CompanyManager extends BaseManager<Company> {
	/**
	 * 公司名称，统一社会信用编码，上级id唯一
	 * 
	 * @param objId
	 * @param property
	 * @param value
	 * @return
	 */
	public Long findSameEntity(String objId, String property, String value);
}
