/*
 * Persistence of RoleExtend records comes from the generic Hibernate base class it extends. The
 * lookups of extended, parent and extendable roles, and saveRoleExtend, return null directly
 * without running any query.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.RoleExtendDao;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleExtend;

import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Repository;

/**
 * 
 * <code>RoleExtendDaoHibernate</code> 扩展角色数据层
 *
 */
@Repository()
public class RoleExtendDaoHibernate extends BaseGenericDaoHibernate<RoleExtend> implements RoleExtendDao {

	public List<String> getExtendRoleIds(String roleId) {
		return null;
	}

	public List<String> getParentRoleIds(String roleId) {
		return null;
	}

	public List<Role> getCanExtendRoles(String roleId) {
		return null;
	}

	public List<Role> getExtendRoles(String roleId) {
		return null;
	}

	public String saveRoleExtend(String roleId, Set roleExtendSet) {
		return null;
	}
}
