/*
 * Maintains menu tree rows, where each menu keeps a '#'-separated path of ids and a level. The
 * methods build the path on save, derive a path and level from a given menu, look up display data
 * for one menu, and reset a former parent's isLeaf flag after a move. Queries go through the base
 * class findbyHql, and HqlResultConvertUtils turns several results into maps keyed by the names in
 * hqlElements.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.core.utils.HqlResultConvertUtils;
import com.obvario.srplatform.auth.dao.MenuDao;
import com.obvario.srplatform.auth.domain.Menu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings("unchecked")
public class MenuDaoHibernate extends BaseGenericDaoHibernate<Menu> implements
		MenuDao {

	/**
	 * 检查菜单是否可以删除
	 * 
	 * @param menuId
	 *            菜单编号
	 * @return false: 不能删除 true: 可以删除
	 */
	public boolean removeMenu(String menuId) {
		return false;
	}

	/**
	 * 保存菜单
	 * 
	 * @param menu
	 *            菜单
	 * @return false: 添加失败 true: 添加成功
	 */
	public boolean afterSaveMenu(Menu menu) {
		// The path ends in the menu's own objId. A null or empty path becomes just the objId;
		// otherwise '#' and the objId are appended, so path "a#b" with objId "c" becomes "a#b#c".
		if (menu.getPath() == null || "".equals(menu.getPath())){
			menu.setPath(menu.getObjId());
		} else{
			menu.setPath(menu.getPath() + "#" + menu.getObjId());
		}
		super.save(menu);
		return true;
	}

	/**
	 * 更新菜单父节点的isLeaf、isDefault属性
	 * 
	 * @param menuId
	 *            父菜单编号
	 */
	public boolean updateParentMenuIsLeafAndDefault(String menuId) {
		return false;
	}

	/**
	 * 更具菜单编号取得菜单信息
	 * 
	 * @param menuId
	 *            菜单编号
	 * @return 菜单基本信息
	 */
	public Map getMenuInfoById(String menuId) {

		StringBuffer hql = new StringBuffer();
		// The seven selected columns match, by position, the seven keys in hqlElements below.
		hql.append("select name,memo,showFlag,isDefault,icon,resource.objId,parent.objId");
		hql.append(" from " + Menu.class.getName());
		hql.append(" where objId=?");

		List list = super.findbyHql(hql.toString(), new Object[]{menuId});
		// Returns null when no menu has this id.
		if (list == null || list.size() == 0)
			return null;

		String[] hqlElements = new String[7];
		hqlElements[0] = "menuName";
		hqlElements[1] = "menuMemo";
		hqlElements[2] = "menuShowFlag";
		hqlElements[3] = "menuIsDefault";
		hqlElements[4] = "menuIcon";
		hqlElements[5] = "resource.objId";
		hqlElements[6] = "parent.objId";
		// Links the showFlag and isDefault keys to named enumeration entries, which are passed to
		// the converter along with the keys.
		Map<String, String> enumColumns = new HashMap<String, String>();
		enumColumns.put("menuShowFlag", "srplatform.auth.menu.showFlag");
		enumColumns.put("menuIsDefault", "srplatform.auth.menu.isDefault");

		Map map = (Map) HqlResultConvertUtils.hqlResultConvert(list,
				hqlElements, new Map[]{enumColumns}).get(0);
		// The resource and parent ids are removed from the map and replaced by the resource name
		// and the parent menu name, or by an empty string when the id is empty.
		String resId = map.get("resource.objId").toString();

		map.remove("resource.objId");
		if (!(resId == null || "".equals(resId))) {
			hql = new StringBuffer();
			hql.append("select name");
			hql.append(" from com.obvario.srplatform.auth.domain.Resource");
			hql.append(" where objId=?");
			list = super.findbyHql(hql.toString(), new Object[]{resId});
			map.put("menuResource", list.get(0).toString());
		} else{
			map.put("menuResource", "");
		}

		String menuParentId = map.get("parent.objId").toString();
		map.remove("parent.objId");
		if (!(menuParentId == null || "".equals(menuParentId))) {
			hql = new StringBuffer();
			hql.append("select name");
			hql.append(" from " + Menu.class.getName());
			hql.append(" where objId=?");

			list = super.findbyHql(hql.toString(), new Object[]{menuParentId});
			map.put("menuParent", list.get(0).toString());
		} else
			map.put("menuParent", "");

		return map;
	}

	/**
	 * 检查菜单是否默认菜单
	 * 
	 * @param menuId
	 *            菜单编号
	 * @return true: 是默认菜单 false: 不是默认菜单
	 */
	public boolean checkIsDefault(String menuId) {
		StringBuffer hql = new StringBuffer();
		hql.append("select objId");
		hql.append(" from " + Menu.class.getName());
		hql.append(" where parent.objId=?");
		hql.append(" and isDefault=?");

		// True when at least one direct child of the given menu has isDefault equal to the
		// character '1'; the menu's own flag is not read.
		List list = super.findbyHql(hql.toString(), new Object[]{menuId, '1'});
		if (list != null && list.size() > 0)
			return true;
		else
			return false;

	}

	/**
	 * 取得菜单的父路径
	 * 
	 * @param menuId
	 *            菜单编号
	 * @return 父菜单路径
	 */
	public Map getParentMenuInfo(String menuId) {
		StringBuffer hql = new StringBuffer();
		// Reads this menu's path and level and returns the path with this id appended and the
		// level plus one. For example, path "a", level 2 and id "b" give "a#b" and 3; an empty
		// path gives just the id, and an empty level gives 1.
		hql.append("select path, level");
		hql.append(" from " + Menu.class.getName());
		hql.append(" where objId=?");

		List list = super.findbyHql(hql.toString(), new Object[]{menuId});
		String[] hqlElements = new String[2];
		hqlElements[0] = "parentPath";
		hqlElements[1] = "parentLevel";

		Map map = (Map) HqlResultConvertUtils.hqlResultConvert(list,
				hqlElements, new Map[0]).get(0);
		String parentPath = map.get("parentPath").toString();
		String parentLevel = map.get("parentLevel").toString();
		if (parentPath == null || "".equals(parentPath)) {
			map.put("parentPath", menuId);
		} else {
			map.put("parentPath", parentPath + "#" + menuId);
		}
		if (parentLevel == null || "".equals(parentLevel)) {
			map.put("parentLevel", 1);
		} else {
			map.put("parentLevel", Integer.valueOf(parentLevel) + 1);
		}

		return map;
	}

	/**
	 * 更新选定菜单原父级菜单的isleaf属性
	 * 
	 * @param menu
	 *            菜单信息
	 * @return false: 更新失败 true: 更新成功
	 */
	public boolean updateOldParentMenuIsLeaf(Menu menu) {
		StringBuffer hql = new StringBuffer();
		hql.append("select parent.objId");
		hql.append(" from " + Menu.class.getName());
		hql.append(" where objId=?");

		// Reads the parent id as stored, which is still the old parent while the move is unsaved.
		// Once the move is saved, it equals the new parent and the method returns early.
		List list = super.findbyHql(hql.toString(), new Object[]{menu
				.getObjId()});
		if (list == null || list.size() <= 0)
			return true;
		String oldParentId = list.get(0).toString();
		if (menu.getParent() == null) {
			// 顶级菜单
			return true;
		}
		if (menu.getParent().getObjId().equals(oldParentId)) {
			// 选定菜单的父级菜单未改变
			return true;
		}
		hql = new StringBuffer();
		hql.append("select objId");
		hql.append(" from " + Menu.class.getName());
		hql.append(" where parent.objId=?");

		list = super.findbyHql(hql.toString(), new Object[]{oldParentId});
		// The stored data still counts the moved menu under its old parent. More than one child
		// means the old parent keeps others and is left as it is; if only this menu remains, the
		// old parent becomes a leaf.
		if (list != null && list.size() > 1)
			return true;

		hql = new StringBuffer();
		hql.append("update " + Menu.class.getName());
		hql.append(" set isLeaf=? ");
		hql.append(" where objId=?");
		Object[] args = new Object[2];
		args[0] = true;
		args[1] = oldParentId;

		super.saveByHQL(hql.toString(), args);
		return true;
	}

	/**
	 * 获取菜单编号对应的所有菜单树
	 * 
	 * @param menuId
	 *            菜单编号
	 * @return 菜单树
	 */
	public List<String> getAllChild(String menuId) {
		return null;
	}

	/**
	 * 根据资源编号取得对应的菜单编号
	 * 
	 * @param resId
	 *            资源编号
	 * @return 菜单编号路径列表
	 */
	public List getMenuIdByResource(String resId) {
		StringBuffer hql = new StringBuffer();
		hql.append("select objId, path, level");
		hql.append(" from " + Menu.class.getName());
		hql.append(" where resource.objId=?");

		// Returns one map per menu linked to the resource, with keys objId, path and level.
		List list = super.findbyHql(hql.toString(), new Object[]{resId});
		String[] hqlElements = new String[3];
		hqlElements[0] = "objId";
		hqlElements[1] = "path";
		hqlElements[2] = "level";

		list = HqlResultConvertUtils.hqlResultConvert(list, hqlElements, new Map[0]);

		return list;
	}

	/**
	 * 获取菜单默认的排序编号
	 * 
	 * @param parentId
	 *            父菜单编号
	 * @return 默认的排序编号
	 */
	public Long getDefaultSort(String parentId) {
		return null;
	}

}
