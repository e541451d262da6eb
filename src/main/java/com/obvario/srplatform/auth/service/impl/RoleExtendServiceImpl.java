/*
 * Implements the role service around role extension relations. Lookups and saves of extension sets
 * are passed to the role manager. isExtend is the only method here that computes a result itself:
 * it compares the parent roles of one role against the extension roles of each candidate.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleResource;
import com.obvario.srplatform.auth.manager.RoleManager;
import com.obvario.srplatform.auth.service.RoleService;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleExtendServiceImpl extends BaseGenericServiceImpl<Role>
		implements RoleService {

	@Autowired(required = false)
	private RoleManager roleManager;

	public Set<Role> getRoleByDefault(String def) {
		return null;
	}

	public Role getRolebyDefault(String def) {
		return null;
	}

	public String getRoleTree(DHtmlTree dhtmlTree, String orgId)
			throws Exception {
		return null;
	}

	public List getResourceByRoleForTree(String roleId, String resId) {
		return null;
	}

	/**
	 * A blank roleId, or a null or empty candidate array, returns true without any lookup. A role
	 * with no parent roles returns false without looking at the candidates.
	 */
	public boolean isExtend(String roleId, String[] roleExtId) {
		if (roleId == null || "".equals(roleId) || roleExtId == null
				|| roleExtId.length < 1) {
			return true;
		}

		List<String> parIdList = roleManager.getParentRoleIds(roleId);
		if (parIdList.size() == 0)
			return false;

		for (String objId : roleExtId) {
			List<String> extIdList = roleManager.getExtendRoleIds(objId);
			// A candidate with no extension roles is skipped entirely. Because of this, its own id
			// is never compared with the parent ids, since that comparison only runs inside the
			// loop over extension ids.
			if (extIdList.size() == 0)
				continue;

			for (String extId : extIdList) {
				for (String parId : parIdList) {
					// A match occurs when an extension of the candidate is a parent of roleId,
					// when the candidate itself is a parent, or when the candidate extends roleId
					// directly. Example: roleId R with parents [P] and candidate X extending [R]
					// returns true through the third test.
					if (extId.equals(parId) || objId.equals(parId)
							|| extId.equals(roleId)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public List<Role> getRoleCanExtend(String roleId) {

		return roleManager.getCanExtendRoles(roleId);
	}

	public List<Role> getRoleExtend(String roleId) {

		return roleManager.getExtendRoles(roleId);
	}

	public String saveRoleExtend(String roleId, Set roleExtendSet) {

		return roleManager.saveRoleExtend(roleId, roleExtendSet);
	}

	public Map getRoleInfoById(String roleId) {
		return null;
	}

	public boolean checkOrgManager(String orgId) {
		return false;
	}

	public List getRoleOrgByUser(String userId) {
		return null;
	}

	public boolean deleteRole(String roleId) {
		return false;
	}

	public boolean saveRoleResource(String roleId, Set<RoleResource> roleResources) {
		return false;
	}

	public boolean checkOrgRole(String orgId) {
		return false;
	}

	public List<String> getOrgResourceByRoleId(String roleId) {
		return null;
	}

	public List<Role> getListByUserId(String userId) {
		return null;
	}

	public Role getDefaultRole() {
		return null;
	}

	public List<Role> getRoleListByEnName(String[] roleNames) {
		return null;
	}

	public List getResourceByCurrectUser() {
		return null;
	}

	public List<Resource> getResourceByRoleForList(String[] roleIds) {
		return roleManager.getResourceByRoleForList(roleIds);
	}


	@Override
	public void saveRole(Role role, List<RoleResource> roleResourceList) {
		
	}
}
