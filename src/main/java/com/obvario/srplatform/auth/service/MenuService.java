/*
 * Menu service on the generic base that returns menu and parent-menu details as untyped maps, and
 * saves, checks a default flag and removes menus, each reporting a boolean.
 */
package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.auth.domain.Menu;

import java.util.Map;

public interface MenuService extends BaseGenericService<Menu> {
	public Map getMenuInfoById(String menuId);

	public Map getParentMenuInfo(String parentMenuId);

	public boolean saveMenu(Menu menu) throws Exception;

	public boolean checkIsDefault(String defID);

	public boolean removeMenu(String delId);

}
