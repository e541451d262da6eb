package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleResource;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Role service on the generic CRUD base. getRolebyDefault returns one Role while getRoleByDefault
 * returns a Set; the two names differ only in letter case.
 */
public interface RoleService extends BaseGenericService<Role> {
	/**
	 * 查询默认的角色
	 * 
	 * @param isDefault
	 * @return
	 */
	public Role getRolebyDefault(String isDefault);

	/**
	 * 查询公司的默认角色
	 * 
	 * @param companyCode
	 * @return
	 */
	public Set<Role> getRoleByDefault(String companyCode);

	/**
	 * 构造授权角色树
	 * 
	 * @param tree
	 * @return String
	 * @throws Exception
	 */
	public String getRoleTree(DHtmlTree tree, String orgId) throws Exception;

	/**
	 * 由角色编号 查询其所拥有的翻译资源
	 * 
	 * @param roleId
	 * @param appTypeId
	 * @return
	 */
	public List getResourceByRoleForTree(String roleId,String appTypeId);

	/**
	 * Takes an array of selected ids rather than one role id.
	 */
	public List<Resource> getResourceByRoleForList(String[] selIds);

	/**
	 * Answers a boolean for one roleCode against an array of roleCodes.
	 */
	public boolean isExtend(String roleCode, String[] roleCodes);

	public List<Role> getRoleExtend(String roleCode);

	public List<Role> getRoleCanExtend(String roleCode);

	/**
	 * extendRoles is a raw Set, so its element type is not checked at compile time; the result is
	 * a String, not a boolean.
	 */
	public String saveRoleExtend(String roleCode, Set extendRoles);

	/**
	 * Returns a raw Map, so callers cast its values themselves.
	 */
	public Map getRoleInfoById(String roleCode);

	/**
	 * 检查该角色是否被授予机构管理员角色
	 * 
	 * @param roleId
	 * @return
	 */
	public boolean checkOrgManager(String roleId);

	/**
	 * 检查该角色是否被绑定机构
	 * 
	 * @param roleId
	 * @return
	 */
	public boolean checkOrgRole(String roleId);

	/**
	 * 查询角色关联的机构
	 * 
	 * @param roleId
	 * @return
	 */
	public List getRoleOrgByUser(String roleId);

	/**
	 * 删除角色及角色与资源绑定关系
	 * 
	 * @param roleId
	 * @return
	 */
	public boolean deleteRole(String roleId);

	/**
	 * 新建或修改角色资源绑定关系
	 * 
	 * @param roleId
	 * @param roleResources
	 * @return
	 */
	public boolean saveRoleResource(String roleId, Set<RoleResource> roleResources);

	/**
	 * 由角色Id获取该角色所关联的机构及子资源Id
	 * 
	 * @param roleId
	 * @return
	 */
	public List<String> getOrgResourceByRoleId(String roleId);
	
	/**
	 * 获取用户所具有的角色列表
	 * 
	 * @return
	 */
	public List<Role> getListByUserId(String userId);
	
	/**
	 * 获取公司默认角色
	 * 
	 * @return
	 */
	public Role getDefaultRole();
	
	/**
	 * 查找以指定字符串数组为英文名称的角色列表
	 * 
	 * @param roleNames
	 * @return
	 */
	public List<Role> getRoleListByEnName(String[] roleNames);
	
	/**
	 * 获取当前用户拥有的资源
	 * 
	 * @return
	 */
	public List getResourceByCurrectUser();
	
	/**
	 * 保存角色及绑定关系
	 * 
	 * @param role
	 * @param addRoleResources
	 */
	public void saveRole(Role role, List<RoleResource> addRoleResources);

}
