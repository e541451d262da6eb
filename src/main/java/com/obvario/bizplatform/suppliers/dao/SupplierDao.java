package com.obvario.bizplatform.suppliers.dao;

/**
 * 供应商的数据访问
 */
public interface SupplierDao {

	/**
	 * 删除机构的供应商
	 * 
	 * @param orgId 机构id
	 */
	public void distorySupplierByOrgId(String orgId);
}
