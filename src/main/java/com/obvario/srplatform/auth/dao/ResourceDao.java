package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleResource;

import java.util.List;
import java.util.Map;

public interface ResourceDao extends BaseGenericDao<Resource> {
	/**
	 * 获取资源的信息
	 * 
	 * @param resourceId
	 *            String 资源ID
	 * @return Map
	 */
	public Map getResourceInfoById(String resourceId);

	/**
	 * 获取父资源信息
	 * 
	 * @param resourceId
	 *            String 资源ID
	 * @return Map
	 */
	public Map getParentResInfo(String resourceId);

	/**
	 * 更新父资源信息
	 * 
	 * @param parentId
	 *            String 父节点ID
	 * @return boolean
	 */
	public boolean updateParentResourceIsLeaf(String parentId);

	/**
	 * 更新所有资源的状态
	 * 
	 * @param idList
	 *            List<String>
	 * @return boolean
	 */
	public boolean updateRoleResourceIsChecked(List<String> idList);

	/**
	 * 删除资源
	 * 
	 * @param resId
	 *            String 常规按钮ID
	 * @return boolean 成功或失败
	 */
	public boolean removeResource(String resId);

	/**
	 * 获得所有的子资源
	 * 
	 * @param id
	 *            String 资源父ID
	 * @return List<String>
	 */
	public List<String> getAllChild(String id);

	/**
	 * 获得所有的父资源
	 * 
	 * @param id
	 *            String 资源ID
	 * @return List<String>
	 */
	public List<String> getAllParent(String id);

	/**
	 * 根据角色获得角色拥有的资源
	 * 
	 * @param roles
	 *            ArrayList<Role>
	 * @return List<Resource>
	 */
	public List<Resource> getResourceByRole(List<Role> roles);

	/**
	 * 获取所有根据权限优先资源
	 */
	public List<Resource> getAuthResourceById(String authId);

	/**
	 * 保存资源权限装配信息
	 * 
	 * @param roleResources
	 * @param roleId
	 */
	public void saveResourceRole(List<RoleResource> roleResources, String roleId);

	/**
	 * 为角色权限管理界面提供装配资源
	 * 
	 * @param roleId
	 *            被授权资源ID
	 * @return
	 */
	public List<RoleResource> getCheckedResource(String roleId);

	/**
	 * 取得系统对象的所有资源
	 * 
	 * @return
	 */
	public List<Resource> getAllChild();

}
