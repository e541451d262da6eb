/*
 * Data access for role extension records: parent and extended role ids, extended and extendable
 * Role objects, and saving a role's extension set.
 */
package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleExtend;

import java.util.List;
import java.util.Set;

public interface RoleExtendDao extends BaseGenericDao<RoleExtend> {

	public List<String> getParentRoleIds(String roleId);

	public List<String> getExtendRoleIds(String roleId);

	public List<Role> getExtendRoles(String roleId);

	public List<Role> getCanExtendRoles(String roleId);

	/**
	 * The set is untyped, so only the implementation fixes its element type.
	 */
	public String saveRoleExtend(String roleId, Set roleExtendSet);

}
