package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.RoleResource;

import java.util.List;
import java.util.Map;

/**
 * 资源信息Manager接口
 * 
 */
public interface ResourceManager extends BaseManager<Resource> {
	/**
	 * 重建资源信息缓存
	 */
	public void intResourceCache();

	/**
	 * 根据资源Id取得资源信息
	 * 
	 * @param resourceId
	 *            资源Id
	 * @return 资源信息
	 */
	public Map getResourceInfoById(String resourceId);

	/**
	 * 根据资源Id取得父资源信息
	 * 
	 * @param resourceId
	 *            资源Id
	 * @return 父资源信息
	 */
	public Map getParentResInfo(String resourceId);

	/**
	 * 高级功能信息保存
	 * 
	 * @param resource
	 *            资源信息
	 * @param menuDefault
	 *            是否作为菜单，"1"为是
	 * @return true，如果保存成功
	 */
	public boolean saveResource(Resource resource, String menuDefault);

	/**
	 * 移除资源信息
	 * 
	 * @param resourceId
	 *            资源Id
	 * @return true，如果删除成功
	 */
	public boolean removeResource(String resourceId);

	/**
	 * 根据资源ID查询全部下级资源信息Id
	 * 
	 * @param resourceId
	 *            资源Id
	 * @return 全部下级资源信息Id
	 */
	public List<String> getAllChild(String resourceId);

	/**
	 * 根据用户Id查询该用户的全部资源信息
	 * 
	 * @param userId
	 *            用户Id
	 * @return 该用户的全部资源信息
	 */
	public List<Resource> getResourceByUser(String userId);

	/**
	 * 根据资源Id取得资源信息
	 * 
	 * @param resourceId
	 *            资源Id
	 * @return 资源信息（该资源信息取得当前登录用户可访问的信息）
	 */
	public List<Resource> getAuthResourceById(String resourceId);

	/**
	 * 保存资源允许访问的角色
	 * 
	 * @param roleResources
	 *            资源角色信息
	 * @param roleId
	 *            角色Id
	 */
	public void saveResourceRole(List<RoleResource> roleResources,
			String roleId);

	/**
	 * 查询一个菜单下全部的角色信息，未选中的角色设置为disabled
	 * 
	 * @param roleId
	 *            角色id
	 * @return 角色列表信息
	 */
	public List<RoleResource> getCheckedResource(String roleId);

	/**
	 * 从内部库中取出资源信息，并加载到List集合中
	 * 
	 * @return List
	 */
	public List<Resource> getAllChild();
}
