package com.obvario.bizplatform.organization.service;

import com.obvario.bizplatform.organization.domain.OrgInfo;

/**
 * 机构信息服务
 */
public interface OrgInfoService {

	/**
	 * 取机构最新版本的机构信息
	 * 
	 * @param orgId 机构id
	 * @param lasted 调用方总是传 true
	 * @return 没有时返回 null
	 */
	public OrgInfo getLastedOrgInfo(String orgId, boolean lasted);
}
