package com.obvario.bizplatform.buyer.dao;

/**
 * 采购人的数据访问
 */
public interface BuyerDao {

	/**
	 * 删除机构的采购人
	 * 
	 * @param orgId 机构id
	 */
	public void distoryBuyerByOrgId(String orgId);
}
