/*
 * Queries roles and what hangs off them: their organization, their resources and the users who
 * hold them. Most reads go through findbyHql with positional parameters, and HqlResultConvertUtils
 * turns the rows into maps or typed lists. The resource lookups by role use native SQL against
 * auth_resource and auth_role_resource inside Hibernate callbacks, and map the rows back onto
 * Resource with addEntity. getDefaultRole and the list-by-organization lookup query through the
 * Hibernate templates directly instead of the base class helper.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.core.utils.HqlResultConvertUtils;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.dao.RoleDao;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleResource;
import com.obvario.srplatform.auth.domain.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

/**
 * 角色操作类
 *
 */
@Repository()
public class RoleDaoHibernate extends BaseGenericDaoHibernate<Role> implements RoleDao {

	public List<Menu> findIndexMenuInfo(String objId) {
		return null;
	}	
	
	/**
	 * 获得用户所有的菜单列表，不分层，并设置到用户上
	 * @param user
	 */
	private void getUserAllMenus(User user) {
		logger.debug("获取用户所有"+user.getUsName()+"菜单开始");
		
		try{
			//根据user the role the resource相应的关系找到所有资源pk集合
			List<Resource> userRoleResource = this.getHibernateTemplate().find(
				"select resource from User user" +
				" inner join user.roles as role" +
				" inner join role.resources as resource" +
				" where user = ? ", user);
	
			StringBuilder strResource = new StringBuilder("");
			int i = 0;
	
			String id = "";
			for (Iterator<Resource> it = userRoleResource.iterator(); it.hasNext();) {
				if (i > 0) {
					strResource.append(",");
				}
				id = it.next().getObjId();
				strResource.append("'" + id + "'");
				i++;
			}
			//根据resourcepk集合找到这个用户所拥有的所有菜单
			List<Menu> userRoleAllMenus = this.getHibernateTemplate().find(
					"from Menu menu where  menu.showFlag='1' and menu.resource.objId in ("
							+ strResource + ") order by menu.sort ");
			//设置菜单为用户所拥有所有菜单
			user.setMenus(userRoleAllMenus);
			logger.info("用户" + user.getUsName() + "的所有菜单为："+"["
					+ AuthenticationHelper.convertToString(userRoleAllMenus,
							"name") + "]");
		}catch (Exception e) {
			logger.debug("查询全部菜单异常!");
			e.printStackTrace();
		}
	}

	/**
	 * Returns objId and chName of the roles that belong to the given organization, ordered by
	 * sort, converted with Role.class. A null or empty orgId selects the roles that have no
	 * organization.
	 */
	public List<Map> findOrgnizationLeafRole(String orgId) {
		StringBuffer hql = new StringBuffer();
		hql.append("select objId, chName");
		hql.append(" from com.obvario.srplatform.auth.domain.Role");
		hql.append(" where org.objId = ?");
		hql.append(" order by sort ");
		
		String strHql = hql.toString();
		List list = null;
		if(orgId == null || "".equals(orgId)){
			// Rewrites the condition to "org.objId is null" and binds no parameter, since
			// comparing with "= ?" against null would match no row.
			strHql = strHql.replaceAll("= \\?", "is null");
			list = super.findbyHql(strHql, new Object[]{});
		}else{
			list = super.findbyHql(strHql, new Object[] { orgId });
		}
		
		return HqlResultConvertUtils.hqlResultConvert(list,new String[] { "objId", "chName" },Role.class);
	}

	public List getResourceByRoleForTree(String roleId, String resourceId) {
		return null;
	}

	public String getRoleType(String roleId) {
		return null;
	}

	public boolean checkOrgManager(String orgId) {
		return false;
	}

	/**
	 * 根据当前用户,获得归属当前用户的逻辑组织
	 */
	public List getRoleOrgByUser(String objId) {
		// Reads the organization of the user's role of type '1'. The innermost subquery takes the
		// roles of user objId, the middle one keeps those of type '1' and yields their
		// organization id, and the outer query returns objId, name and type of that organization,
		// converted with Organization.class. The "=" requires the middle subquery to yield at most
		// one id.
		StringBuffer hql = new StringBuffer();
		hql.append("select objId, name,type");
		hql.append(" from Organization");
		hql.append(" where objId =(");
		hql.append("select r.org.objId");
		hql.append(" from Role r");
		hql.append(" where r.type in('1')");
		hql.append(" and r in(");
		hql.append("select elements(roles)");
		hql.append(" from User u");
		hql.append(" where u.objId=?))");

		List list = super.findbyHql(hql.toString(), new Object[] { objId });
		String[] hqlElements = { "objId", "name","type" };
		list = HqlResultConvertUtils.hqlResultConvert(list, hqlElements,
				Organization.class);

		return list;

	}


	public boolean deleteRole(String roleId) {
		return false;
	}

	public boolean saveRoleResource(String roleId, Set<RoleResource> rs) {
		return false;
	}

	/**
	 * Returns null for an unknown role. Otherwise it returns a map of the aliased role fields,
	 * with roleType and roleStatus passed to the converter with their enum keys. org.objId is
	 * replaced by orgName, which is empty for a role without an organization and otherwise comes
	 * from a second query on Organization.
	 */
	public Map getRoleInfoById(String roleId) {
		StringBuffer hql = new StringBuffer();
		hql.append("select chName,enName,type,status,memo,org.objId");
		hql.append(" from com.obvario.srplatform.auth.domain.Role");
		hql.append(" where objId=?");
		List list = super.findbyHql(hql.toString(), new Object[] { roleId });
		if (list == null || list.size() == 0) {
			return null;
		}
		// The sixth alias receives org.objId. It is removed from the map once the organization's
		// name has been looked up.
		String[] hqlElements = { "roleChName", "roleEnName", "roleType", "roleStatus", "roleMemo","org.objId" };
		
		Map<String,String> enumColumns = new HashMap<String,String>();
		enumColumns.put("roleType", "srplatform.auth.role.type");
		enumColumns.put("roleStatus", "srplatform.auth.role.status");
		
		Map map = (Map) HqlResultConvertUtils.hqlResultConvert(list,
				hqlElements,enumColumns).get(0);
		String orgId = map.get("org.objId").toString();
		map.remove("org.objId");
		if (orgId == null || "".equals(orgId)) {
			map.put("orgName", "");
			return map;
		}
		hql = new StringBuffer();
		hql.append("select name");
		hql.append(" from com.obvario.srplatform.auth.domain.Organization");
		hql.append(" where objId=?");
		list = super.findbyHql(hql.toString(), new Object[] { orgId });
		map.put("orgName", list.get(0).toString());
		return map;
	}

	@SuppressWarnings("unchecked")
	public Role getDefaultRole() {
		// Returns the first Role flagged isDefault, or null when no role is.
		String hql = "from Role where isDefault = true";
		List list =getHibernateCacheTemplate().find(hql);
		Role r = null;
		if(list != null && !list.isEmpty())r = (Role)list.get(0);
		return r;
	}

	/**
	 * Returns true when the organization has at least one role of type Role.ROLE_TYPE_ORG.
	 */
	public boolean checkOrgRole(String orgId) {
		StringBuffer hql = new StringBuffer();
		hql.append("from Role");
		hql.append(" where org.objId=?");
		hql.append(" and type=?");
		
		List list = super.findbyHql(hql.toString(), new Object[] { orgId,Role.ROLE_TYPE_ORG});
		if(list.size() > 0){
			return true;
		}else{
			return false;
		}
	}

	public List<String> getOrgResourceByRoleId(String roleId) {
		return null;
	}

	/**
	 * Adds one "?" placeholder per name, then cuts the trailing comma, so three names give "in
	 * (?,?,?)". The names are bound in array order. A null or empty array returns an empty list
	 * without running a query.
	 */
	public List<Role> getRoleListByEnName(String roleNames[]) {
		List<Role> list = new ArrayList<Role>();
		if (roleNames!=null&&roleNames.length!= 0) {
			StringBuffer hql = new StringBuffer();
			hql.append("from Role r where r.enName in (");
			for (String name : roleNames) {
				hql.append("?,");
			}
			String str = hql.substring(0, hql.length() - 1);
			str += ")";
			list = super.findbyHql(str, roleNames);
		}
		return list;
	}  

	/**
	 * Returns the first role of the given type, or null if there is none. With several matches,
	 * which one comes first depends on the database's row order.
	 */
	public Role getRoleByType(String type) {
		String hql = "from Role r where r.type=?";
		
		List<Role> list = super.findbyHql(hql,new Object[]{type});
		
		if(list!=null&&list.size()>0)
			return list.get(0);
		else
			return null;
	}
	
	/* 根据角色类型得到角色,但必须为系统角色,不属于任何组织
	 */
	public List<Role> getRoleListByType(String type) {
		
		// A null type lists every role that has no organization. Otherwise the type filter is
		// added to that same condition.
		if(type == null ){
			return this.findbyHql("from Role r where r.org is null " ) ;
		}else{
			String hql = "from Role r where r.type=? and r.org is null"; 
			
			return super.findbyHql(hql,new Object[]{type});	
		}
		
	}

	public boolean isHasThisRole(String userId, String enName) {
		return false;
	}

	public List getResourceByCurrectUser() {
		return null;
	}

	public List getResourceByRoleForTree2(String roleId, String parentResId) {
		return null;
	}

	@SuppressWarnings("unchecked")
	public List<Resource> getResourceByRoleForList(final String[] roleIds) {
		
		// Returns the leaf resources granted to any of the given roles, ordered by level and then
		// sort. A null or empty array yields an empty list without a query, since "in ()" with no
		// values is not valid SQL.
		if(roleIds!=null&&roleIds.length>=1)
			return (List<Resource>)getHibernateTemplate().execute(new HibernateCallback(){

				public List<Resource> doInHibernate(Session session) throws HibernateException, SQLException {
					StringBuffer sql = new StringBuffer();
					// distinct keeps a resource linked to two of the roles from appearing twice in
					// the result.
					sql
						.append(" select distinct res.* from AUTH_RESOURCE res,auth_role_resource role_res ")
						.append(" where res.RES_ID = role_res.RES_ID ")
						.append(" and res.RES_IS_LEAF =:leaf ")
						.append(" and role_res.ROL_ID in (:roleIds) ")
						.append(" order by res.RES_LEVEL,res.RES_SORT ");
					SQLQuery sqlQuery = session.createSQLQuery(sql.toString());
					sqlQuery.setParameterList("roleIds", roleIds)
							.setString("leaf", "1");
							
					// addEntity maps each full auth_resource row, selected with res.*, onto a
					// Resource entity.
					sqlQuery.addEntity(Resource.class);
					
					List<Resource> resourceList = sqlQuery.list();
					
					if(resourceList==null||resourceList.isEmpty())
						return new ArrayList<Resource>(0);
					
					return resourceList;
				}
			});
		
		return new ArrayList<Resource>();
	}

	@SuppressWarnings("unchecked")
	public List<Role> getRoleListByOrgId(String orgId) {
		// The value is bound to "= ?", so a null orgId matches no role.
		String hql = "from Role r where r.org.objId = ?";
		return (List<Role>) getHibernateTemplate().find(hql, orgId);
	}
	
	/* 得到角色相关资源，且为叶子节点
	 */
	public List<Resource> getSonResourceNameByRolId(final String rolId) {
		
		// Returns the resources linked to a single role whose RES_IS_LEAF is '1', in no particular
		// order. When there are none, it returns an empty list instead of null.
		return (List<Resource>)getHibernateTemplate().execute(new HibernateCallback() {
			
			public List<Resource> doInHibernate(Session session) throws HibernateException, SQLException {
				
				String sql = "select r.* from auth_resource r , auth_role_resource a where r.res_id = a.res_id and a.rol_id=:rolId and r.RES_IS_LEAF='1' ";
				
				SQLQuery sqlQuery = session.createSQLQuery(sql);
				
				sqlQuery.setString("rolId", rolId);
				
				sqlQuery.addEntity(Resource.class);
				
				List<Resource> resList = sqlQuery.list();
				
				if(resList==null||resList.isEmpty())
					resList = new ArrayList<Resource>(0);

				return resList;
			}
		});
	}
	
}
