/*
 * Manages the resource tree behind access control: it reads resource details, saves new or changed
 * resources, optionally creates a matching menu entry, and keeps ancestor flags and path strings
 * in step. Resources and menus both store a path of object ids joined by "#", and that path needs
 * the record's own id, so each new record is saved twice: first to obtain the id, then again with
 * the finished path. After any save the Acegi cache is marked stale and reloaded. Hibernate-backed
 * DAOs handle entity saves, and JDBC-backed DAOs handle bulk flag updates and tree queries.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.plugin.acegi.AcegiCacheManager;
import com.obvario.srplatform.auth.dao.MenuDao;
import com.obvario.srplatform.auth.dao.ResourceDao;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleResource;
import com.obvario.srplatform.auth.manager.ResourceManager;
import com.obvario.srplatform.auth.manager.UserManager;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

/**
*@Comments 资源业务实现类
 */
@Repository
public class ResourceManagerImpl extends BaseManagerImpl<Resource> implements ResourceManager {
	
	/**
	 * Only this dependency is required. The DAO and manager fields are optional, so a missing bean
	 * leaves its field null and any method that uses it fails when called.
	 */
	@Autowired(required = true)
	@Qualifier("acegiCacheManager")
	private AcegiCacheManager acegiCacheManager;	
	
    @Autowired(required = false)
    @Qualifier("resourceDaoHibernate")
    private ResourceDao resourceDao;
    @Autowired(required = false)
    @Qualifier("resourceDaoJDBC")
    private  ResourceDao resourceDaoJDBC;
    @Autowired(required = false)
    @Qualifier("menuDaoHibernate")
    private MenuDao menuDao;
    @Autowired(required = false)
    @Qualifier("menuDaoJDBC")
    private MenuDao menuDaoJDBC;
    @Autowired(required = false)
    @Qualifier("userManagerImpl")
    private UserManager userManager;
    
	/**
	 * Evicts cached Resource entries through the DAO, then loads all resources again. The list
	 * from getAll is discarded, so it is called only for the loading it triggers.
	 */
	public void intResourceCache() {
    	resourceDao.evictBySessionFactory(Resource.class);
		resourceDao.getAll();
	}
    
    @SuppressWarnings("unchecked")
	public Map getResourceInfoById(String resId) {
    	return resourceDao.getResourceInfoById(resId);
    }
    
    
    @SuppressWarnings("unchecked")
	public Map getParentResInfo(String resParentId) {
    	return resourceDao.getParentResInfo(resParentId);
    }
    
    /**
     * A resource counts as new when its id is null or empty. Only new resources read menuDefault,
     * so it must be non-null for them. The method returns true or throws.
     */
    public boolean saveResource(Resource res, String menuDefault) {
        boolean isNew = false;
        if (res.getObjId() == null || "".equals(res.getObjId())) {
            isNew = true;
            if (res.getParent() != null) {
            	// Collects the parent's ancestors plus the parent itself, so the returned list
            	// must be modifiable. The role-resource rows of all of them are then marked
            	// checked, and the parent is marked as no longer a leaf.
            	List list = resourceDaoJDBC.getAllParent(res.getParent().getObjId());
            	list.add(res.getParent().getObjId());
                resourceDaoJDBC.updateRoleResourceIsChecked(list);
                //更新资源树结构
                resourceDaoJDBC.updateParentResourceIsLeaf(res.getParent().getObjId()); 	
            }
            // The value "1" asks for a menu entry built alongside the new resource.
            if (menuDefault.equals("1")) {//是否作为菜单
                Menu menu = new Menu();
                menu.setIsLeaf(true);
                menu.setResource(res);
                menu.setLevel(Short.valueOf("1"));
                menu.setName(res.getName());		
                if (res.getParent() != null) {      			
                	List parentMenu = menuDao.getMenuIdByResource(res.getParent().getObjId());
                	if (parentMenu != null && parentMenu.size() > 0) {
						Map map = (Map)parentMenu.get(0);
						Menu menuParent = new Menu();
						// Only the first menu row tied to the parent resource is used. That menu
						// is flagged as a non-leaf before it becomes the new menu's parent.
						menuDaoJDBC.updateParentMenuIsLeafAndDefault(map.get("objId").toString());
						menuParent.setObjId(map.get("objId").toString());
						menu.setParent(menuParent);
						menu.setPath(map.get("path").toString());
						// The level is one deeper than the parent menu's level, so a parent at
						// level 2 gives a child at level 3. The value is converted through strings
						// to fit a Short.
						menu.setLevel(Short.valueOf((Integer.valueOf(map.get("level").toString()).intValue() + 1) + ""));
					} else {
						menu.setLevel(Short.valueOf("1"));
					}
	            }else{
	            	menu.setLevel(Short.valueOf("1"));
				}
	            // This first save gives the menu its id. The path is then extended: a parent path
	            // "a#b" and a new id "c" give "a#b#c", and a menu without a path gets just "c".
	            // The menu is then saved again.
	            menuDao.save(menu);
				if (menu.getPath() != null && !"".equals(menu.getPath())) {
					menu.setPath(menu.getPath() + "#" + menu.getObjId());
				} else {
					menu.setPath(menu.getObjId());
				}
				menuDao.save(menu);
            }
        }
        // A parent object without an id is dropped, so the resource is stored with no parent.
        if (res.getParent() != null && res.getParent().getObjId() == null) {
            res.setParent(null);
        }
        resourceDao.save(res);
        if (isNew) {
			// The id is appended only for new resources, after the save has assigned it. An edited
			// resource keeps the path the caller supplied.
			if (res.getPath() != null && !"".equals(res.getPath())) {
				res.setPath(res.getPath() + "#" + res.getObjId());
			} else {
				res.setPath(res.getObjId());
			}
			resourceDao.save(res);
		}
        //将设置 acegi缓存的修改标记
        acegiCacheManager.setCacheInitialized(false);
        //执行acegi读取缓存initResourceCache
        acegiCacheManager.initResourceCache();
        return true;
    }

    public boolean removeResource(String resId) {
         return resourceDaoJDBC.removeResource(resId);    
    }

    public List<String> getAllChild(String resId) {
        return resourceDaoJDBC.getAllChild(resId);
    }
    /**
     * 根据 用户id 取得当前用户的资源
     */
    public List<Resource> getResourceByUser(String userId) {
    	// The roles passed on include those inherited through the role manager, not just the
    	// user's directly assigned roles.
    	List<Role> list =userManager.getRoleByUserId(userId);
    	return resourceDaoJDBC.getResourceByRole(list);
    }

    public List<Resource> getAuthResourceById(String id){
    	return resourceDaoJDBC.getAuthResourceById(id);
    }
    
    public void saveResourceRole(List<RoleResource> roleResourceList, String roleId) {
    	resourceDao.saveResourceRole(roleResourceList, roleId);
    }
    
    public List<RoleResource> getCheckedResource(String roleId) {
    	return resourceDao.getCheckedResource(roleId);
    }
    
    public List<Resource> getAllChild(){
    	return resourceDao.getAllChild();
    }
    
}
