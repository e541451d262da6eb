/*
 * Serves organization data, mostly by passing calls to OrganizationManager, with a few roles
 * looked up through RoleManager. It adds its own logic in three places. Before an organization is
 * removed, it keeps the parent's leaf flag correct. It builds the organization tree visible to the
 * current user. It pairs every role with whether the given organization holds it. The service
 * keeps no state beyond the two injected managers.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.utils.DHtmlTreeUtils;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.OrganizationRule;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.manager.OrganizationManager;
import com.obvario.srplatform.auth.manager.RoleManager;
import com.obvario.srplatform.auth.service.OrganizationService;
import com.obvario.srplatform.auth.vo.OrgRoleVo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户机构实现类
 */
@Service
public class OrganizationServiceImpl extends
		BaseGenericServiceImpl<Organization> implements OrganizationService {

	/**
	 * Left null when the context has no RoleManager bean, and getOrgRoleList depends on it.
	 */
	@Autowired(required = false)
	private RoleManager roleManager;

	/**
	 * Left null when the context has no OrganizationManager bean, and nearly every method below
	 * depends on it.
	 */
	@Autowired(required = false)
	private OrganizationManager organizationManager;

	public List<OrganizationRule> getOrgRuleByType(String type) {

		return organizationManager.getOrgRules(type);

	}

	/**
	 * 删除前置处理
	 * 
	 */
	@Override
	protected void onBeforeRemove(String id) {
		// The organization is loaded before the removal step, while its parent is still known. An
		// organization that is gone or has no parent is left unchanged.
		Organization org = this.get(id, Organization.class);
		if (org != null && org.getParent() != null) {
			// The parent is marked as a leaf and saved again only when no other active organization
			// stays under it. Any other count leaves its leaf flag as it was.
			Organization parent = org.getParent();
			// The expected count is 1 when the removed organization's status is "1" and 0
			// otherwise. For example, status "1" with a count of 1 marks the parent a leaf, while
			// a count of 2 does not.
			if (organizationManager.getSubOrgByParentId(parent.getObjId()) == ("1".equals(org.getStatus()) ? 1 : 0)) {
				parent.setIsLeaf(true);
				this.save(parent, Organization.class);
			}
		}
	}

	public List<Organization> getAllSubDeptByUser(String userId)
			throws Exception {
		return null;
	}

	public Organization getDeptByUser(String userId) throws Exception {
		return null;
	}

	public Organization getOrgByUser(String userId) throws Exception {
		return null;
	}

	public List<Organization> getSubDeptByUser(String userId) throws Exception {
		return null;
	}

	public Organization getTopDeptByUser(String userId) throws Exception {
		return null;
	}

	public Organization getTopOrgByUser(String userId) throws Exception {
		return null;
	}

	@Override
	public String getOwnerOrgTree(DHtmlTree dhtmlTree) throws Exception {
		// The single entry added below is handed to DHtmlTreeUtils.getTree as the tree's node
		// list.
		List nodeList = new ArrayList();
		User user = AuthenticationHelper.getCurrentUser(true);
		String roleOrgId = null;
		// An id other than null, empty or "0" names the node being expanded. Without one, a
		// non-admin user is rooted at their employee's company and the tree takes its name, while
		// an admin keeps a null root.
		if (dhtmlTree.getId() != null && !dhtmlTree.getId().equals("")
				&& !dhtmlTree.getId().equals("0")) {
			roleOrgId = dhtmlTree.getId();
		} else {
			//非超级管理员以所属公司作为树的根节点
			if(!user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)){
					roleOrgId = user.getEmp().getCompany().getObjId();
					dhtmlTree.setTreeName(user.getEmp().getCompany().getName());
			}
		}
		nodeList.add(organizationManager.getSubOrgById(roleOrgId));
		// The root id is reset to "0" only after the lookup, so the rendered tree shows "0" even
		// when a company id chose the nodes.
		if ("listTop".equals(dhtmlTree.getAction())) {
			dhtmlTree.setId("0");
		}

		return DHtmlTreeUtils.getTree(dhtmlTree, nodeList, null, null);
	}

	@Override
	public List<Organization> getAllSubOrgById(String id) {

		return organizationManager.getAllSubOrgById(id);
	}

	@Override
	public void deleteOrg(String[] objId) {
		organizationManager.deleteOrg(objId);

	}

	@Override
	public Organization getTopOrg(String orgId, String orgType) {

		return organizationManager.getTopOrg(orgId, orgType);
	}

	@Override
	public void saveAndChangeParent(String orgId, String oldPid, String newPid) {
		organizationManager.changeParent(orgId, oldPid, newPid);

	}

	@Override
	public List<Organization> getOrganizationBySpeciaFlag(String flag) {

		return organizationManager.getOrganizationBySpeciaFlag(flag);
	}

	@Override
	public List<OrgRoleVo> getOrgRoleList(String orgId) {
		// Builds one entry per role of every type, with its child resource names and a checked
		// flag. For example, if the organization holds roles A and C out of A, B and C, only B
		// comes back unchecked.
		List<OrgRoleVo> result = new ArrayList<OrgRoleVo>();
		List<Role> all = roleManager.getRoleListByType(null);
		List<String> checked = organizationManager.getOrgRoleByOrgId(orgId);
		for (Role role : all) {
			OrgRoleVo or = new OrgRoleVo();
			// Resource names are fetched with a separate manager call for each role.
			or.setResourceList(roleManager.getSonResourceNameByRolId(role
					.getObjId()));
			or.setRole(role);
			if (checked.contains(role.getObjId())) {
				or.setChecked(true);
			} else {
				or.setChecked(false);
			}
			result.add(or);
		}
		return result;
	}

	@Override
	public void saveOrgRole(String[] rolIds, String orgId) {
		// The manager takes the organization id first, the reverse of this method's parameter
		// order.
		organizationManager.saveOrgRole(orgId, rolIds);

	}

	@Override
	public List<String> getOrgRoleByOrgId(String orgId) {

		return organizationManager.getOrgRoleByOrgId(orgId);
	}

	@Override
	public void removeDestroyOrg(String orgId) {
		// Single-id form of the array overload below, both passed straight to destroyOrg.
		organizationManager.destroyOrg(orgId);

	}

	@Override
	public void removeDestroyOrg(String[] orgIds) {
		organizationManager.destroyOrg(orgIds);
	}
}
