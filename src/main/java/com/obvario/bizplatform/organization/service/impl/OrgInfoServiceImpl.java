/*
 * Finds an organization's current OrgInfo by asking the injected OrgInfoDao for all its versions,
 * newest first, and keeping the first.
 */
package com.obvario.bizplatform.organization.service.impl;

import com.obvario.bizplatform.organization.dao.OrgInfoDao;
import com.obvario.bizplatform.organization.domain.OrgInfo;
import com.obvario.bizplatform.organization.service.OrgInfoService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 机构信息服务
 */
@Service
public class OrgInfoServiceImpl implements OrgInfoService {

	@Autowired(required = true)
	@Qualifier("orgInfoDaoHibernate")
	private OrgInfoDao orgInfoDao;

	/**
	 * 最新版本即创建时间最晚的一条
	 */
	public OrgInfo getLastedOrgInfo(String orgId, boolean lasted) {
		// The lasted flag is not read. Two versions with the same create time come back in an
		// order the database chooses.
		List list = orgInfoDao.findbyHql("from OrgInfo o where o.orgId=? order by o.createTime desc", orgId);
		// An organization with no rows gives null rather than an exception.
		return list.isEmpty() ? null : (OrgInfo) list.get(0);
	}
}
