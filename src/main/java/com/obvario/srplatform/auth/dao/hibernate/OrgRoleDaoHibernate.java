/*
 * Queries the organization-role link table through the generic DAO's HQL helpers.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.OrgRoleDao;
import com.obvario.srplatform.auth.domain.OrgRole;
import com.obvario.srplatform.auth.domain.Role;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 机构与角色的关系
 */
@Repository
public class OrgRoleDaoHibernate extends BaseGenericDaoHibernate<OrgRole> implements OrgRoleDao {

	/**
	 * 取分配给机构的角色
	 */
	@SuppressWarnings("unchecked")
	public List<Role> getRoleByOrg(String orgId) throws Exception {
		// Joins Role to OrgRole on the role id in the where clause. An organization with no links
		// gives an empty list.
		return findbyHql("select r from Role r, OrgRole o where r.objId=o.rolId and o.orgId=?", orgId);
	}

	/**
	 * 删除机构的全部角色关系
	 */
	public void deleteOrgRoleByOrgId(String orgId) {
		// A bulk HQL delete removes the rows directly, without loading OrgRole entities.
		saveByHQL("delete from OrgRole o where o.orgId=?", orgId);
	}
}
