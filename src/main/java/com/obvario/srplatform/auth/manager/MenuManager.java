package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.Menu;

import java.util.Map;

/**
 * 系统菜单Manager接口
 * 
 */
public interface MenuManager extends BaseManager<Menu> {
	/**
	 * 菜单重建常用功能菜单缓存
	 */
	public void intMenuCache();

	/**
	 * 根据菜单Id查询菜单信息
	 * 
	 * @param menuId
	 *            菜单Id
	 * @return 菜单信息
	 */
	public Map getMenuInfoById(String menuId);

	/**
	 * 根据菜单Id查询父菜单信息
	 * 
	 * @param menuId
	 *            菜单Id
	 * @return 父菜单信息
	 */
	public Map getParentMenuInfo(String menuId);

	/**
	 * 菜单保存后回调方法
	 * 
	 * @param menu
	 *            菜单信息
	 */
	public boolean afterSaveMenu(Menu menu);

	/**
	 * 带程序访问地址校验的菜单信息保存
	 * 
	 * @param menu
	 *            菜单信息
	 * @return 成功为true
	 */
	public boolean saveMenu(Menu menu);

	/**
	 * 根据菜单Id，查询是否默认菜单权限
	 * 
	 * @param menuId
	 *            菜单Id
	 * @return 如果是默认菜单权限为true
	 */
	public boolean checkIsDefault(String menuId);

	/**
	 * 移除菜单信息
	 * 
	 * @param menuId
	 *            菜单Id
	 * @return 如果删除成功为true
	 */
	public boolean removeMenu(String menuId);

	/**
	 * 获取节点排序最大值
	 * 
	 * @param parent
	 *            父菜单信息
	 * @return 下级节点排序最大值
	 */
	public Long getDefaultSort(Menu parent);
}
