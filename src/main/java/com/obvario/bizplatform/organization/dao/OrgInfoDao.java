package com.obvario.bizplatform.organization.dao;

import com.obvario.bizplatform.organization.domain.OrgInfo;
import com.obvario.core.dao.BaseGenericDao;

/**
 * 机构信息的数据访问
 */
public interface OrgInfoDao extends BaseGenericDao<OrgInfo> {

	/**
	 * 删除机构的全部机构信息
	 * 
	 * @param orgId 机构id
	 */
	public void distoryOrgInfoByOrgId(String orgId);
}
