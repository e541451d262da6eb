package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleResource;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RoleDao extends BaseGenericDao<Role> {

	/**
	 * 获取组织机构的叶子角色
	 * 
	 * @param organizationId
	 *            组织机构ID
	 * @return List 包含Map对象的列表，每一个Map有两个属性： objId(与角色Role中的objId对应);
	 *         roleName(与角色Role中的RoleName对应)
	 */
	public List<Map> findOrgnizationLeafRole(String organizationId);

	/**
	 * 获取角色拥有的资源
	 * 
	 * @param roleId
	 *            角色id
	 * @param parentId
	 *            资源父id
	 * @return List 资源列表
	 */
	public List getResourceByRoleForTree(String roleId, String parentId);

	/**
	 * 获取角色与部门组织机构的关系
	 * 
	 * @param userId
	 *            审批人userId
	 * @return List 角色与部门组织机构的结果集
	 */
	public List getRoleOrgByUser(String userId);

	/**
	 * 通过角色ID删除角色及其附属信息
	 * 
	 * @param roleId
	 *            删除的角色Id
	 * @return
	 */
	public boolean deleteRole(String roleId);

	/**
	 * 保存角色与资源之间的关联
	 * 
	 * @param roleId
	 *            角色ID
	 * @param roleResources
	 *            角色与资源之间的关联关系
	 * @return 状态
	 */
	public boolean saveRoleResource(String roleId, Set<RoleResource> roleResources);

	/**
	 * 获取角色信息
	 * 
	 * @param roleId
	 *            角色ID
	 * @return Map
	 */
	public Map getRoleInfoById(String roleId);

	/**
	 * 检查该组织机构是否是其上级的部门经理
	 * 
	 * @param orgId
	 * @return boolean
	 */
	public boolean checkOrgManager(String orgId);

	/**
	 * 检查组织机构关联了角色
	 * 
	 * @param orgId
	 * @return boolean
	 */
	public boolean checkOrgRole(String orgId);

	/**
	 * 获取默认角色
	 * 
	 * @return Role 默认角色
	 */
	public Role getDefaultRole();

	/* 获取组织机构的相关资源列表（过滤了非业务菜单资源） */
	public List<String> getOrgResourceByRoleId(String roleId);

	/**
	 * 获取指定标识的角色信息
	 * 
	 * @param roleNames
	 *            规则标识数组
	 * @return 指定标识的角色信息
	 */
	public List<Role> getRoleListByEnName(String[] roleNames);

	/**
	 * 获取指定业务类型的子资源标识
	 * 
	 * @param rolId
	 *            父资源标识
	 * @return 指定业务类型的子资源列表
	 */
	public List<Resource> getSonResourceNameByRolId(String rolId);

	/**
	 * 获取业务部分的树
	 */
	public List getResourceByRoleForTree2(String roleId, String parentId);

	/**
	 * 获取当前用户的角色或者权限
	 * 
	 * @return 当前用户的权限
	 */
	public List getResourceByCurrectUser();

	/**
	 * 获取指定类型的角色信息
	 * 
	 * @param roleType
	 *            角色类型
	 * @return 角色类型列表
	 */
	public List<Role> getRoleListByType(String roleType);

	/**
	 * 取得组织机构可选角色
	 * 
	 * @param orgId
	 *            组织机构ID
	 * @return s_role表中所有公有的，子角色，以及本组织机构待分配角色
	 */
	public List<Role> getRoleListByOrgId(String orgId);

	/**
	 * 判断用户是否有此角色
	 * 
	 * @param userId
	 *            用户Id
	 * @param roleId
	 *            判断角色Id
	 * @return：true有 false无
	 */
	public boolean isHasThisRole(String userId, String roleId);

	/**
	 * 通过角色type获取对应的角色
	 * 
	 * @return 角色
	 */
	public Role getRoleByType(String type);

	/**
	 * 获得当前用户资源序列： 点击后的页面由资源序列构成
	 * 
	 * @return，资源序列list
	 */
	public List<Resource> getResourceByRoleForList(String[] roleId);

	/**
	 * 获取指定角色的业务类型
	 * 
	 * @param roleId
	 * @return
	 */
	public String getRoleType(String roleId);

}
