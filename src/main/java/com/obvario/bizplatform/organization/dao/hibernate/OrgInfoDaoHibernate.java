/*
 * Deletes every stored version of an organization's OrgInfo with one HQL bulk delete through the
 * inherited saveByHQL.
 */
package com.obvario.bizplatform.organization.dao.hibernate;

import com.obvario.bizplatform.organization.dao.OrgInfoDao;
import com.obvario.bizplatform.organization.domain.OrgInfo;
import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;

import org.springframework.stereotype.Repository;

/**
 * 机构信息的数据访问
 */
@Repository
public class OrgInfoDaoHibernate extends BaseGenericDaoHibernate<OrgInfo> implements OrgInfoDao {

	public void distoryOrgInfoByOrgId(String orgId) {
		// A bulk delete loads no entities, so no per-entity cascades run.
		saveByHQL("delete from OrgInfo o where o.orgId=?", orgId);
	}
}
