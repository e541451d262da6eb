/*
 * Menu manager that reads menus through a Hibernate DAO and makes structural changes through a
 * JDBC DAO: parent flags, removal and default sort order. Saving a menu also rebuilds the Acegi
 * resource cache so that it reflects the saved menu.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.plugin.acegi.AcegiCacheManager;
import com.obvario.srplatform.auth.dao.MenuDao;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.manager.MenuManager;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class MenuManagerImpl extends BaseManagerImpl<Menu> implements MenuManager {
	@Autowired(required = true)
	@Qualifier("acegiCacheManager")
	private AcegiCacheManager acegiCacheManager;
	@Autowired(required = false)
	@Qualifier("menuDaoHibernate")
	private MenuDao menuDao;
	
	/**
	 * Second menu DAO, selected by name, used for parent updates, removal and default sort.
	 */
	@Autowired(required = false)
	@Qualifier("menuDaoJDBC")
	private MenuDao menuDaoJDBC;
	
	/**
	 * Evicts cached Menu entities from the session factory and then loads all menus, so the cache
	 * refills from current rows.
	 */
	public void intMenuCache(){
		menuDao.evictBySessionFactory(Menu.class);
		menuDao.getAll();
	}

	public Map getMenuInfoById(String menuId) {
		return menuDao.getMenuInfoById(menuId);
	}

	public Map getParentMenuInfo(String menuId){
		return menuDao.getParentMenuInfo(menuId);
	}

	public boolean afterSaveMenu(Menu menu){
		return menuDao.afterSaveMenu(menu);
	}
	
	public boolean saveMenu(Menu menu){
		if(menu.getObjId()==null||"".equals(menu.getObjId())){
			
			
		   
		}
		//更改父菜单是否为非叶子节点
		if(menu.getParent()!=null&&(  menu.getObjId()==null||menu.getObjId().equals(""))){
			// Runs only for a new menu (null or empty id) that has a parent. The parent is updated
			// over JDBC before the new menu is saved.
			menuDaoJDBC.updateParentMenuIsLeafAndDefault(menu.getParent().getObjId());
		}
		this.menuDao.save(menu);
		// The cache is marked as not initialized before it is rebuilt, and the rebuild happens
		// after the save. The method always returns true.
		acegiCacheManager.setCacheInitialized(false);
		acegiCacheManager.initResourceCache();
		return true;
	}

	public boolean checkIsDefault(String menuId) {
		return menuDao.checkIsDefault(menuId);
	}
	public boolean removeMenu(String menuId) {
		return menuDaoJDBC.removeMenu(menuId);
	}

	@Override
	public Long getDefaultSort(Menu parent) {
		// A menu with no parent sends a null parent id to the JDBC DAO.
		String parentId = parent == null ? null : parent.getObjId();
		return menuDaoJDBC.getDefaultSort(parentId);
	}

}
