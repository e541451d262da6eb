/*
 * Reads resource rows through HQL and turns them into display maps, and stores a role's resource
 * links with native SQL inside Hibernate callbacks. getResourceInfoById runs one query for the
 * resource. When the resource has a parent, it runs a second query for the parent's name.
 * getParentResInfo works out the path and level that a child of a given resource would get.
 * saveResourceRole and getCheckedResource work as a pair over the auth_role_resource table: the
 * first replaces all rows of a role, and the second reads back which resource ids that role holds.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.core.utils.HqlResultConvertUtils;
import com.obvario.srplatform.auth.dao.ResourceDao;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleResource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * 资源操作类
 *
 */
@Repository()
public class ResourceDaoHibernate extends BaseGenericDaoHibernate<Resource> implements ResourceDao {

	/**
	 * Builds a map keyed by the aliases in hqlElements, passing three of the aliases to the
	 * converter together with their keys in enumColumns. The parent id is then replaced by the
	 * parent's name under resParent. Returns null when no resource has the given id.
	 */
	public Map getResourceInfoById(String resId) {
		StringBuffer hql = new StringBuffer();
		hql.append("select sysFlag,name,url,isLog,isSys,type,parent.objId");
		hql.append(" from com.obvario.srplatform.auth.domain.Resource");
		hql.append(" where objId=?");
		List list = super.findbyHql(hql.toString(), new Object[] { resId });
		if (list == null || list.size() == 0) {
			return null;
		}
		// The aliases must stay in the same order as the select list, because the converter pairs
		// them by position; the seventh alias, res.objId, receives parent.objId.
		String[] hqlElements = { "sysFlag", "resName", "resUrl", "resLog",
				"resSystem", "resType", "res.objId" };
		Map<String,String> enumColumns = new HashMap<String,String>();
		enumColumns.put("resLog", "srplatform.auth.resource.isLog");
		enumColumns.put("resSystem", "srplatform.auth.resource.isSys");
		enumColumns.put("resType", "srplatform.auth.resource.type");
		
		Map map = (Map) HqlResultConvertUtils.hqlResultConvert(list,
				hqlElements,enumColumns).get(0);
		// The parent id is removed so that callers see only resParent. An empty id marks a
		// top-level resource and yields an empty resParent without a second query.
		String resParentId = map.get("res.objId").toString();
		map.remove("res.objId");
		if (resParentId == null || "".equals(resParentId)) {
			map.put("resParent", "");
			return map;
		}
		hql = new StringBuffer();
		hql.append("select name");
		hql.append(" from com.obvario.srplatform.auth.domain.Resource");
		hql.append(" where objId=?");
		// Only the first row is read, since objId selects a single resource.
		list = super.findbyHql(hql.toString(), new Object[] { resParentId });
		map.put("resParent", list.get(0).toString());
		return map;
	}

	public List<Resource> getResourceByRole(List<Role> roleList) {
		return null;
	}

	public List<String> getAllChild(String resId) {
		return null;
	}

	public List<String> getAllParent(String resID) {
		return null;
	}

	/**
	 * Returns the parent's path and level, adjusted for a new child. parentPath defaults to an
	 * empty string when it is null, and parentLevel becomes the parent's level plus one, so a
	 * parent at level 2 gives 3. An empty level string gives 1.
	 */
	public Map getParentResInfo(String resParentId) {
		StringBuffer hql = new StringBuffer();
		hql.append("select path, level");
		hql.append(" from com.obvario.srplatform.auth.domain.Resource");
		hql.append(" where objId=?");
		List list = super.findbyHql(hql.toString(), new Object[] { resParentId });
		String[] hqlElements = { "parentPath", "parentLevel" };
		Map map = (Map) HqlResultConvertUtils.hqlResultConvert(list,
				hqlElements).get(0);
		String pPath = map.get("parentPath") == null ? "" : (String) map.get("parentPath");
		String pLevel = map.get("parentLevel").toString();
		map.put("parentPath", pPath);
		if(pLevel == null || "".equals(pLevel)){
			map.put("parentLevel", 1);
		}else{
			map.put("parentLevel", Integer.valueOf(pLevel).intValue() + 1);
		}
		return map;
	}

	public boolean updateParentResourceIsLeaf(String resOldParent) {
		return false;
	}

	public boolean updateRoleResourceIsChecked(List<String> resIdList) {
		return false;
	}

	public List<Resource> getAuthResourceById(String id) {
		return null;
	}

	public boolean removeResource(String resId) {
		return false;
	}

	/**
	 * Replaces a role's resource links within one session. All auth_role_resource rows for roleId
	 * are deleted first, then one row is inserted per list entry, so the list becomes the role's
	 * complete set. An empty list leaves the role with no links.
	 */
	public void saveResourceRole(final List<RoleResource> roleResourceList,
								final String roleId) {
		
		getHibernateTemplate().execute(new HibernateCallback(){

			public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
				StringBuffer sql;
				// 先删除
				String deleteSql = " delete from auth_role_resource where rol_id =:roleId ";
				
				// Without this delete, saving a role's selection again would add rows on top of
				// the old ones instead of replacing them.
				session.createSQLQuery(deleteSql).setString("roleId", roleId).executeUpdate();
				
				// 逐条插入
				for (RoleResource rr : roleResourceList) {
					
					sql = new StringBuffer();
					
					sql
						.append(" insert into auth_role_resource ")
						.append(" (ROL_ID,RES_ID,ISCHECKED,CREATE_TIME) values(?,?,?,?) ");
					
					// The positional parameters follow the column list: role id, the entry's
					// resource id, the checked flag as a single character, and the current date as
					// creation time.
					session.createSQLQuery(sql.toString())
						.setString(0,roleId)
						.setString(1,rr.getResource().getObjId())
						.setCharacter(2,rr.getChecked())
						.setDate(3,new Date())
						.executeUpdate();
				}
				
				return null;
			}
		});
	}

	/* 
	 * 加载某个角色下是否勾选树节点
	 */
	public List<RoleResource> getCheckedResource(final String roleId) {
		// Wraps each resource id linked to the role in a RoleResource that holds a Resource with
		// only its id set; no other field is filled. When there are no rows, it returns an empty
		// list rather than null.
		return (List<RoleResource>)getHibernateTemplate().execute(new HibernateCallback(){

			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				
				StringBuffer sql = new StringBuffer();
				
				// With two selected columns, each row comes back as an Object[], of which only the
				// first element is read.
				sql
					.append(" select res.RES_ID,res.RES_ID ")
					.append(" from auth_role_resource res ")
					.append(" where res.ROL_ID=:roleId ");
				
				List<Object[]> objects = session
											.createSQLQuery(sql.toString())
											.setString("roleId", roleId)
											.list();
				
				if(objects==null||objects.isEmpty())
					return new ArrayList<RoleResource>(0);
				List<RoleResource> roleResourceList = new ArrayList<RoleResource>(objects.size());
				RoleResource roleResource = null;
				Resource resource = null;
				for (Object row[] : objects) {
					roleResource = new RoleResource();
					resource = new Resource();
					// Appending an empty string turns the id column into a String, whatever JDBC
					// type the column returns.
					resource.setObjId(row[0]+"");
					roleResource.setResource(resource);
					roleResourceList.add(roleResource);
				}
				
				return roleResourceList;
			}
		});
		
	}

	/* 查询所有叶子节点
	 */
	@SuppressWarnings("unchecked")
	public List<Resource> getAllChild() { 
		// Returns every Resource whose isLeaf flag is true, regardless of role.
		String hql = "from Resource r where r.isLeaf = true";
		
		return getHibernateTemplate().find(hql);
	}
	
}
