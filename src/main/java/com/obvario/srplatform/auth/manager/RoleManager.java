package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleResource;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 角色信息Manager接口
 * 
 */
public interface RoleManager extends BaseManager<Role> {
	/**
	 * 统计叶节点角色节点的数量
	 * 
	 * @param orgId
	 *            组织机构id
	 * @return List
	 */
	public List<Map> findOrgnizationLeafRole(String orgId);

	/**
	 * 根据角色Id检索角色资源信息
	 * 
	 * @param roleId
	 *            角色Id
	 * @param resId
	 *            资源Id
	 * @return List
	 */
	public List getResourceByRoleForTree(String roleId, String resId);

	/**
	 * 根据要授权用户已拥有角色Ids查找可操作资源树的列表, 注意只是集合运算, 单个角色请使用
	 * getResourceByRoleForTree
	 * 
	 * @param roleIds
	 *            角色Id数组
	 * @return 返回资源对象列表
	 */
	public List<Resource> getResourceByRoleForList(String[] roleIds);

	/**
	 * 获取指定角色Id的父节点角色Id列表
	 * 
	 * @param roleId
	 *            角色Id
	 * @return List
	 */
	public List<String> getParentRoleIds(String roleId);

	/**
	 * 根据角色Id获得可继承角色Ids列表
	 * 
	 * @param roleId
	 *            角色Id
	 * @return List
	 */
	public List<String> getExtendRoleIds(String roleId);

	/**
	 * 根据角色Id获得可继承角色列表
	 * 
	 * @param roleId
	 *            角色Id
	 * @return List
	 */
	public List<Role> getExtendRoles(String roleId);

	/**
	 * 根据角色Id查询可继承的角色列表
	 * 
	 * @param roleId
	 *            角色Id
	 * @return List
	 */
	public List<Role> getCanExtendRoles(String roleId);

	/**
	 * 保存可继承的角色列表
	 * 
	 * @param roleId
	 *            角色ID
	 * @param selectedRoleIds
	 *            可操作角色Id集合
	 * @return 返回是否成功
	 */
	public String saveRoleExtend(String roleId, Set selectedRoleIds);

	/**
	 * 角色ID，查询角色信息
	 * 
	 * @param roleId
	 *            角色Id
	 * @return 返回角色信息
	 */
	public Map getRoleInfoById(String roleId);

	/**
	 * 根据机构ID，检验当前是否拥有组织机构管理员角色
	 * 
	 * @param orgId
	 *            组织机构ID
	 * @return 如果存在返回true，否则返回false
	 */
	public boolean checkOrgManager(String orgId);

	/**
	 * 根据机构ID，检验当前是否拥组织机构负责人角色
	 * 
	 * @param orgId
	 *            组织机构ID
	 * @return 如果存在返回true，否则返回false
	 */
	public boolean checkOrgRole(String orgId);

	/**
	 * 根据用户ID，获取当前用户拥有管理权限的组织机构列表
	 * 
	 * @param userId
	 *            用户ID
	 * @return 拥有管理权限的组织机构列表
	 */
	public List<Organization> getRoleOrgByUser(String userId);

	/**
	 * 根据角色Id删除角色,同时删除角色关联数据(用户授权，资源、继承角色)
	 * 
	 * @param roleId
	 *            角色ID
	 * @return 如果删除成功则true
	 */
	public boolean deleteRole(String roleId);

	/**
	 * 保存资源角色信息
	 * 
	 * @param roleId
	 *            角色Id
	 * @param resources
	 *            资源角色信息
	 * @return 如果保存成功则true
	 */
	public boolean saveRoleResource(String roleId, Set<RoleResource> resources);

	/**
	 * 查询默认角色信息
	 * 
	 * @return 默认角色信息
	 */
	public Role getDefaultRole();

	/**
	 * 根据角色id查询组织机构资源权限ID集合
	 * 
	 * @param roleId
	 * @return 该角色拥有的组织机构资源最高权限ID集合
	 */
	public List<String> getOrgResourceByRoleId(String roleId);

	/**
	 * 根据用户ID查询所有的角色
	 * 
	 * @param userid
	 *            用户ID
	 * @return Role列表
	 */
	public List<Role> getListByUserId(String userid);

	/**
	 * 根据角色英文名查找角色
	 * 
	 * @param roleNames
	 *            角色英文名数组
	 * @return 0以上角色实体列表
	 */
	public List<Role> getRoleListByEnName(String[] roleNames);

	/**
	 * 根据角色类型获取唯一角色记录 如果存在多条，则返回最后一条
	 * 
	 * @param roletype
	 *            角色类型
	 * @return 角色
	 */
	public Role getRoleByType(String roletype);

	/**
	 * 判断用户是否拥有角色
	 * 
	 * @param userid
	 *            用户ID
	 * @param type
	 *            角色类型，多个以逗号分隔
	 * @return boolean
	 */
	public boolean isHasThisRole(String userid, String type);

	/**
	 * 根据当前登陆用户获取对应的角色资源权限值，像栏目等带有影响状态值的资源权限可以再通过资源表中的flag标记获的。
	 * 
	 * @return List 内容为 [RoleResource,flag]
	 */
	public List getResourceByCurrectUser();

	/**
	 * 根据分组字段查询角色列表
	 * 
	 * @param gtype
	 *            分组字段
	 * @return 角色列表
	 */
	public List<Role> getRoleListByType(String gtype);

	/**
	 * 根据组织机构ID查询全部角色
	 * 
	 * @param orgId
	 *            组织机构ID
	 * @return 全部角色
	 */
	public List<Role> getRoleListByOrgId(String orgId);

	/**
	 * 根据角色Id查询其子角色可访问的功能权限
	 * 
	 * @param roleId
	 *            角色Id
	 * @return 资源信息
	 */
	public List<Resource> getSonResourceNameByRolId(String roleId);
}
