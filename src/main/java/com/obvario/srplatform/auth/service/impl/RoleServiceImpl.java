/*
 * Serves role data, mostly by passing calls to RoleManager, and keeps the Acegi role cache in step
 * with saves and removals. It finds default roles by querying the isDefault field. It builds a
 * role tree rooted at the current user's role organization. The service's only state is its
 * injected collaborators.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.Restrictions;
import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.utils.DHtmlTreeUtils;
import com.obvario.plugin.acegi.AcegiCacheManager;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.dao.RoleDao;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleResource;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.manager.OrganizationManager;
import com.obvario.srplatform.auth.manager.ResourceManager;
import com.obvario.srplatform.auth.manager.RoleManager;
import com.obvario.srplatform.auth.service.OrgRoleService;
import com.obvario.srplatform.auth.service.RoleService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 角色服务类
 */
@Service
public class RoleServiceImpl extends BaseGenericServiceImpl<Role> implements
		RoleService {

	/**
	 * Package-visible and also exposed through the accessors below, so it can be set without
	 * injection. The save and remove hooks use it.
	 */
	@Autowired(required = false)
	AcegiCacheManager acegiCacheManager;

	@Autowired(required = false)
	private OrgRoleService orgRoleService;

	public AcegiCacheManager getAcegiCacheManager() {
		return acegiCacheManager;
	}

	public void setAcegiCacheManager(AcegiCacheManager acegiCacheManager) {
		this.acegiCacheManager = acegiCacheManager;
	}

	@Autowired(required = false)
	@Qualifier("roleDaoHibernate")
	private RoleDao roleDao;

	@Autowired(required = false)
	private OrganizationManager orgManager;

	@Autowired(required = false)
	private RoleManager roleManager;
	
	@Autowired(required = false)
	private ResourceManager resourceManager;
	
	
	/**
	 * 保存后处理,更新缓存中的角色
	 */
	@Override
	protected void onAfterSave(Role object) {
		// The cache is updated before the superclass hook runs.
		acegiCacheManager.modifyRoleInCache(object);
		super.onAfterSave(object);
	}

	@Override
	protected void onBeforeRemove(String id) {
		// The role is read straight through the DAO so its users collection can be changed before
		// the removal.
		Role role = roleDao.get(id);
		acegiCacheManager.modifyRoleInCache(role);
		// Clears the role's links to its users before the superclass removal step runs.
		role.getUsers().clear();
		super.onBeforeRemove(id);
	}

	/**
	 * Returns the first role with type "2" whose isDefault equals def. A null or empty def, or no
	 * match, gives a new empty Role rather than null.
	 */
	public Role getRolebyDefault(String def) {
		Query query = new Query(Role.class);
		if (def != null && !def.equals("")) {
			query.addExpression(Restrictions.eq("isDefault", def));
			query.addExpression(Restrictions.eq("type", "2"));
			List<Role> list = this.findByQuery(query);
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		}
		return new Role();

	}

	/**
	 * Unlike getRolebyDefault there is no type filter, and all matches are returned. A null or
	 * empty def gives an empty set.
	 */
	public Set<Role> getRoleByDefault(String def) {
		Query query = new Query(Role.class);
		Set<Role> roles = new HashSet<Role>();
		if (def != null && !def.equals("")) {
			query.addExpression(Restrictions.eq("isDefault", def));
			List<Role> list = this.findByQuery(query);
			if (list != null && list.size() > 0) {
				roles.addAll(list);
			}
		}
		return roles;
	}

	/**
	 * The node list carries two entries in this order: organization counts from orgManager, then
	 * leaf roles from roleManager.
	 */
	public String getRoleTree(DHtmlTree dhtmlTree, String orgId)
			throws Exception {
		List list = new ArrayList();
		User user = AuthenticationHelper.getCurrentUser(true);
		String roleOrgId = null;
		if (dhtmlTree.getId() != null && !dhtmlTree.getId().equals("")
				&& !dhtmlTree.getId().equals("0")) {
			roleOrgId = dhtmlTree.getId();
		} else if (!user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)) {
			// For a non-admin with no node id, the user must have at least one role organization,
			// and the first one returned becomes the root.
			roleOrgId = roleManager.getRoleOrgByUser(
					user.getObjId()).get(0).getObjId();

		}
		list.add(orgManager.countLeafOrgnizationRole(roleOrgId));
		list.add(roleManager.findOrgnizationLeafRole(roleOrgId));
		// As in the organization tree, the id is set to "0" after both lookups have used the real
		// root.
		if ("listTop".equals(dhtmlTree.getAction())) {
			dhtmlTree.setId("0");
		}

		return DHtmlTreeUtils.getTree(dhtmlTree, list, null, null);
	}

	public List getResourceByRoleForTree(String roleId, String resId) {

		return roleManager.getResourceByRoleForTree(roleId, resId);
	}

	public List<Resource> getResourceByRoleForList(String[] roleIds) {
		return roleManager.getResourceByRoleForList(roleIds);
	}

	public boolean isExtend(String roleId, String[] roleExtId) {
		return false;
	}

	public List<Role> getRoleCanExtend(String roleId) {
		return null;
	}

	public List<Role> getRoleExtend(String roleId) {
		return null;
	}

	public String saveRoleExtend(String roleId, Set roleExtendSet) {

		return roleManager.saveRoleExtend(roleId, roleExtendSet);
	}

	public Map getRoleInfoById(String roleId) {

		return roleManager.getRoleInfoById(roleId);
	}

	public boolean checkOrgManager(String orgId) {

		return roleManager.checkOrgManager(orgId);
	}

	public List getRoleOrgByUser(String userId) {

		return roleManager.getRoleOrgByUser(userId);
	}

	public boolean deleteRole(String roleId) {

		return roleManager.deleteRole(roleId);
	}

	public boolean saveRoleResource(String roleId, Set<RoleResource> roleResources) {

		return roleManager.saveRoleResource(roleId, roleResources);
	}

	public boolean checkOrgRole(String orgId) {

		return roleManager.checkOrgRole(orgId);
	}

	public List<String> getOrgResourceByRoleId(String roleId) {

		return roleManager.getOrgResourceByRoleId(roleId);
	}

	public List<Role> getListByUserId(String userId) {
		return roleManager.getListByUserId(userId);
	}

	public Role getDefaultRole() {
		return roleManager.getDefaultRole();
	}

	public List<Role> getRoleListByEnName(String[] roleNames) {

		return roleManager.getRoleListByEnName(roleNames);
	}

	public List getResourceByCurrectUser() {

		return roleManager.getResourceByCurrectUser();
	}

	/**
	 * Only the role-resource links are saved here, keyed by the role's objId. The Role object
	 * itself is not saved by this method.
	 */
	public void saveRole(Role role, List<RoleResource> roleResourceList) {
		this.resourceManager.saveResourceRole(roleResourceList, role.getObjId());
	}
}
