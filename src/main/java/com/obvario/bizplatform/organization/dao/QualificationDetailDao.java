package com.obvario.bizplatform.organization.dao;

/**
 * 资质明细的数据访问
 */
public interface QualificationDetailDao {

	/**
	 * 删除机构的资质明细
	 * 
	 * @param orgId 机构id
	 */
	public void distoryQualificationDetai(String orgId);
}
