package com.obvario.bizplatform.organization.dao;

/**
 * 机构资质的数据访问
 */
public interface OrgQualityDao {

	/**
	 * 删除机构的机构资质
	 * 
	 * @param orgId 机构id
	 */
	public void distoryOrgQuality(String orgId);
}
