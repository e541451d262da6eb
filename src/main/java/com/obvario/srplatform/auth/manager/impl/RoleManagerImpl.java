/*
 * Role service that answers every call by delegating to one of three DAOs: a Hibernate-qualified
 * role DAO for entity and HQL lookups, a JDBC-qualified role DAO for tree queries, deletes and
 * saving role-resource links, and a JDBC role-extend DAO for role inheritance. The only logic of
 * its own is the type check in getCanExtendRoles. It holds no state besides the injected DAOs.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.auth.dao.RoleDao;
import com.obvario.srplatform.auth.dao.RoleExtendDao;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleResource;
import com.obvario.srplatform.auth.manager.RoleManager;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

/**
 * 角色业务实现类
 */
@Repository
public class RoleManagerImpl extends BaseManagerImpl<Role> implements RoleManager {

    /**
     * All three DAOs are optional; a missing bean leaves its field null, and the methods that use
     * it then throw a NullPointerException.
     */
    @Autowired(required = false)
    @Qualifier("roleDaoHibernate")
    private RoleDao roleDaoHibernate;
    
    @Autowired(required = false)
    @Qualifier("roleDaoJDBC")
    private RoleDao roleDaoJDBC;
    
    @Autowired(required = false)
    @Qualifier("roleExtendDaoJDBC")
    private RoleExtendDao roleExtendDaoJDBC;

	public List<Map> findOrgnizationLeafRole(String orgId) {
		return roleDaoHibernate.findOrgnizationLeafRole(orgId);
	}
    
	public List getResourceByRoleForTree(String roleId,String resId){
		return roleDaoJDBC.getResourceByRoleForTree2(roleId,resId);
	}
	
	@Override
	public List<Resource> getResourceByRoleForList(String[] roleIds) {
		return roleDaoHibernate.getResourceByRoleForList(roleIds);
	}
	
    public List<String> getExtendRoleIds(String roleId) {
        return roleExtendDaoJDBC.getExtendRoleIds(roleId);
    }
    
    @Override
    public List<String> getParentRoleIds(String roleId) {
        return roleExtendDaoJDBC.getParentRoleIds(roleId);
    }
    
    public List<Role> getExtendRoles(String roleId) {
        return roleExtendDaoJDBC.getExtendRoles(roleId);
    }
    /**
     * Returns null, not an empty list, when the role has no type or has type 1 or 2, so callers
     * must check for null before iterating.
     */
    public List<Role> getCanExtendRoles(String roleId) {
        // The type is read through the JDBC DAO before the extend DAO is asked for candidates, so
        // a role that is refused never reaches that query.
        String type = roleDaoJDBC.getRoleType(roleId);
        if (type == null || "1".equals(type) || "2".equals(type)) {//类型为1、2的角色不能继承
            return null;
        }
        return roleExtendDaoJDBC.getCanExtendRoles(roleId);
    }
    
    public String saveRoleExtend(String roleId,Set roleExtendSet){
        return roleExtendDaoJDBC.saveRoleExtend(roleId,roleExtendSet);
    }
    /**
     * 根据角色ID获取角色名，角色描述和所属机构
     * @param roleId 角色ID
     * @return 角色名，角色描述
     */
    public Map getRoleInfoById(String roleId){
    	return roleDaoHibernate.getRoleInfoById(roleId);
    }
	public boolean checkOrgManager(String orgId) {
		return roleDaoJDBC.checkOrgManager(orgId);
	}
	public List<Organization> getRoleOrgByUser(String userId) {
		return roleDaoHibernate.getRoleOrgByUser(userId);
	}
	@Override
	public boolean deleteRole(String roleId) {
		return roleDaoJDBC.deleteRole(roleId);
	}
	@Override
	public boolean saveRoleResource(String roleId,Set<RoleResource> roleResources) {
		return roleDaoJDBC.saveRoleResource(roleId, roleResources);
	}
	@Override
	public Role getDefaultRole() {
		return roleDaoHibernate.getDefaultRole();
	}
	@Override
	public boolean checkOrgRole(String orgId) {
		return roleDaoHibernate.checkOrgRole(orgId);
	}
	@Override
	public List<String> getOrgResourceByRoleId(String roleId) {
		return roleDaoJDBC.getOrgResourceByRoleId(roleId);
	}
	/**
	 * 根据用户id获取角色列表
	 * @param userId
	 * @return List<Role>
	 */
	@Override
	public List<Role> getListByUserId(String userId) {
		// Positional HQL parameter bound to userId; the query selects the roles collection of the
		// user with that objId, so an unknown user or one without roles gives an empty list.
		return roleDaoHibernate.findbyHql("select u.roles from User u where u.objId =?", new Object[]{userId});
	}
	/**
	 * 根据角色名英文缩写获取角色列表
	 * @param roleNames
	 * @return List<Role>
	 */
	@Override
	public List<Role> getRoleListByEnName(String[] roleNames) {
		return roleDaoHibernate.getRoleListByEnName(roleNames);
	}
	
	@Override
	public Role getRoleByType(String type) {
		return roleDaoHibernate.getRoleByType(type);
	}
	@Override
	public boolean isHasThisRole(String userId, String type) {
		return roleDaoJDBC.isHasThisRole(userId, type);
	}
	@Override
	public List getResourceByCurrectUser() {
		return roleDaoJDBC.getResourceByCurrectUser();
	}
	
	@Override
	public List<Role> getRoleListByType(String type) {
		return roleDaoHibernate.getRoleListByType(type);
	}
	@Override
	public List<Role> getRoleListByOrgId(String orgId) {
		return roleDaoHibernate.getRoleListByOrgId(orgId);
	}
	@Override
	public List<Resource> getSonResourceNameByRolId(String rolId) {
		return roleDaoHibernate.getSonResourceNameByRolId(rolId);
	}
	
}
