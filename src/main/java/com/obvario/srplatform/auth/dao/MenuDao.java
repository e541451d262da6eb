package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.Menu;

import java.util.List;
import java.util.Map;

public interface MenuDao extends BaseGenericDao<Menu> {
	/**
	 * 获取菜单信息
	 * @param menuId 菜单ID
	 * @return 菜单信息
	 */
	public Map getMenuInfoById(String menuId);

	/**
	 * 获取父菜单信息
	 * @param menuId 菜单ID
	 * @return 父菜单信息
	 */
	public Map getParentMenuInfo(String menuId);

	/**
	 * 将待保存(或修改)的菜单和资源建立联系
	 * @param menu 菜单
	 * @return 是否成功
	 */
	public boolean afterSaveMenu(Menu menu);

	/**
	 * 将父菜单设为非叶子、非默认
	 * @param menuId 菜单ID
	 * @return 是否成功
	 */
	public boolean updateParentMenuIsLeafAndDefault(String menuId);

	/**
	 * 检查指定菜单是否为默认菜单
	 * @param menuId 菜单ID
	 * @return 是否成功
	 */
	public boolean checkIsDefault(String menuId);

	/**
	 * 根据菜单状态更新原父菜单是否为叶子
	 * @param menu 菜单
	 * @return 是否成功
	 */
	public boolean updateOldParentMenuIsLeaf(Menu menu);

	/**
	 * 删除菜单信息
	 * @param menuId 菜单ID
	 * @return 是否成功
	 */
	public boolean removeMenu(String menuId);

	/**
	 * 获取指定菜单的所有子孙节点(递归获取)
	 * @param menuId 菜单ID
	 * @return 所有子孙节点
	 */
	public List<String> getAllChild(String menuId);

	/**
	 * 拦截器根据URL获取菜单
	 * @param resourceId 应用系统资源
	 * @return 菜单
	 */
	public List getMenuIdByResource(String resourceId);

	public Long getDefaultSort(String parentId);

}
