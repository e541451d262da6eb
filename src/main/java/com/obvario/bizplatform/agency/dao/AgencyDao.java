package com.obvario.bizplatform.agency.dao;

/**
 * 代理机构的数据访问
 */
public interface AgencyDao {

	/**
	 * 删除机构的代理机构
	 * 
	 * @param orgId 机构id
	 */
	public void distoryAgencyByOrgId(String orgId);
}
