/*
 * Handles menu operations. Lookups, default checks and removal go straight to MenuManager.
 * saveMenu handles edits and new entries in different ways, but both end by setting level and path
 * from the parent: level is the parent's level plus one, and path is the parent's path, "#", then
 * the menu's own id.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.utils.BeanUtils;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.manager.MenuManager;
import com.obvario.srplatform.auth.service.MenuService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MenuServiceImpl extends BaseGenericServiceImpl<Menu> implements MenuService {

	@Autowired(required = false)
	private MenuManager menuManager;

	public Map getMenuInfoById(String menuId) {
		return menuManager.getMenuInfoById(menuId);
	}

	public Map getParentMenuInfo(String menuId) {
		return menuManager.getParentMenuInfo(menuId);
	}

	public boolean saveMenu(Menu menu) throws Exception {

		// A non-empty objId means an edit, and level and path are worked out from the stored menu
		// after BeanUtils.copyPropertiesFilterEmptyNew(old, menu).
		if (menu.getObjId() != null && !"".equals(menu.getObjId())) {//修改菜单
			// 先找得到原始的菜单model，因为需要重新读出其他没有在接口刷进来的数据
			Menu old = menuManager.get(menu.getObjId());
			BeanUtils.copyPropertiesFilterEmptyNew(old, menu);
			// 如果有父节点，那么设置两个关联操作
			if (old.getParent() == null || old.getParent().getObjId().equals("")) {
				// A root menu keeps its existing level and path; it gets level 1 and its own id as
				// path only when one of them is missing.
				if (old.getLevel() == null || old.getPath() == null) {
					old.setLevel(new Short((short) 1));
					old.setPath(old.getObjId());
				}
			} else {
				// A child menu's level and path are always recomputed, so moving it under another
				// parent updates both.
				old.setLevel(new Short((short) (old.getParent().getLevel().shortValue() + 1)));
				old.setPath(old.getParent().getPath() + "#" + old.getObjId());
			}
			
		} else {
			// Any empty-string id is turned into null, so the record is treated as new.
			menu.setObjId(null);
			menu.setSort(menuManager.getDefaultSort(menu.getParent()));
			menu.setIsLeaf(true);
			// 如果有父节点，那么设置两个关联操作
			if (menu.getParent() != null && !menu.getParent().getObjId().equals("")) {
				// The parent is reloaded by id so that its level and path come from the stored
				// record and not from the request.
				Menu parent = get(menu.getParent().getObjId(), Menu.class);
				
				menu.setParent(parent);
			}
			// The menu is saved before its path is built, because the path contains the menu's own
			// objId. Example: a parent with level 1 and path "p", and a new id "m", give level 2
			// and path "p#m".
			menuManager.saveMenu(menu);
			if (menu.getParent() == null || menu.getParent().getObjId().equals("")) {
				if (menu.getLevel() == null || menu.getPath() == null) {
					menu.setLevel(new Short((short) 1));
					menu.setPath(menu.getObjId());
				}
			} else {
				menu.setLevel(new Short((short) (menu.getParent().getLevel().shortValue() + 1)));
				menu.setPath(menu.getParent().getPath() + "#" + menu.getObjId());
			}
		}
		// Returns true whenever no exception is thrown; failures show up only as exceptions.
		return true;
	}

	public boolean checkIsDefault(String menuId) {
		return menuManager.checkIsDefault(menuId);
	}

	public boolean removeMenu(String menuId) {
		return menuManager.removeMenu(menuId);
	}

}
