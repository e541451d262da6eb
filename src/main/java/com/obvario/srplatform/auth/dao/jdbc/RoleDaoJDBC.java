/*
 * Reads and writes role data through Spring's JdbcTemplate. Resource queries by role or by the
 * current user turn each row into a map keyed objId, parent, isLeaf and name, sometimes with
 * checked, for building resource trees. getResourceByRoleForTree first calls
 * getOrgResourceByRoleId and, when that returns a list, keeps only rows whose objId is in it.
 * deleteRole removes dependent link rows before the role row and then evicts cached Role objects.
 * saveRoleResource replaces a role's resource links and then reloads the acegi resource cache.
 */
package com.obvario.srplatform.auth.dao.jdbc;

import com.obvario.core.dao.jdbc.BaseDaoJDBC;
import com.obvario.core.utils.StringUtils;
import com.obvario.plugin.acegi.AcegiCacheManager;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.dao.ResourceDao;
import com.obvario.srplatform.auth.dao.RoleDao;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleResource;
import com.obvario.srplatform.auth.domain.User;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.stereotype.Repository;

@Repository
public class RoleDaoJDBC extends BaseDaoJDBC<Role> implements RoleDao {

	/**
	 * Reset and reloaded after saveRoleResource rewrites a role's links, so the cached resource
	 * permissions follow AUTH_ROLE_RESOURCE.
	 */
	@Autowired(required = true)
	@Qualifier("acegiCacheManager")
	private AcegiCacheManager acegiCacheManager;

	/**
	 * Optional, but getOrgResourceByRoleId calls it whenever the organization role has resources
	 * with ischecked "1", so it must be wired for that path.
	 */
	@Autowired(required = false)
	@Qualifier("resourceDaoJDBC")
	private ResourceDao resourceDaoJDBC;

	public List<Map> findOrgnizationLeafRole(String orgId) {
		return null;
	}

	/**
	 * 获得当前用户的最直接的能访问的资源
	 * 
	 * @return
	 */
	public List getResourceByCurrectUser() {
		// Stays empty for administrators and is still bound to the single placeholder in either
		// query.
		String orgId = "";
		User user = AuthenticationHelper.getCurrentUser(true);
		String sql = null;

		// In the administrator query "1=1 or t.res_id=?" matches every row, so every resource is
		// returned and the bound empty string has no effect. The placeholder lets both variants
		// share the one-element argument array below.
		if (user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)) {
			// 管理员
			sql = "select "
					+ " distinct t.res_id,t.res_name,t.res_parent_id,t.res_is_leaf "
					+ "from auth_resource t where 1=1 " + "or t.res_id=?";
		} else {
			// 不是管理员
			orgId = user.getEmp().getCompany().getObjId();
			// Joins resources to the roles linked to the user's company through auth_org_role.
			// distinct keeps one row when several of those roles grant the same resource.
			sql = "select "
					+ " distinct t.res_id,t.res_name,t.res_parent_id,t.res_is_leaf "
					+ " from auth_resource t, auth_org_role t1 ,auth_role_resource t2"
					+ " where t.res_id = t2.res_id and t1.rol_id = t2.rol_id and t1.org_id =?";
		}
		final List<Map> list = new ArrayList<Map>();

		this.getJdbcTemplate().query(sql, new Object[] { orgId },
				new RowCallbackHandler() {
					// Column labels are matched case-insensitively by JDBC, so the upper-case
					// names find the lower-case columns selected above.
					public void processRow(ResultSet rs) throws SQLException {
						Map<String, String> map = new HashMap<String, String>();
						map.put("objId", rs.getString("RES_ID"));
						map.put("parent", rs.getString("RES_PARENT_ID"));
						map.put("isLeaf", rs.getString("RES_IS_LEAF"));
						map.put("name", rs.getString("RES_NAME"));
						list.add(map);
					}
				});

		return list;
	}

	/**
	 * 取restree for funcsetting tree
	 * 取role TREE 根据RoleID
	 * 
	 * @param roleId
	 * @param resId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List getResourceByRoleForTree2(String roleId, String resId) {
		// resId is not used; only roleId is bound. Each resource linked to the role comes back as
		// objId plus its ischecked value, ordered by res_level, and the join to auth_role drops
		// links whose role row is missing.
		String sql = "select  b.res_id,b.ischecked from auth_resource a ,auth_role_resource b,auth_role c where a.res_id = b.res_id "
				+ "and b.rol_id=c.rol_id and c.rol_id = ?"
				+ " order by a.res_level ";

		final List<Map> childList = new ArrayList<Map>();
		this.getJdbcTemplate().query(sql, new Object[] { roleId },
				new RowCallbackHandler() {
					public void processRow(ResultSet rs) throws SQLException {
						Map<String, String> map = new HashMap<String, String>();
						map.put("objId", rs.getString("RES_ID"));
						map.put("checked", rs.getString("ischecked"));
						childList.add(map);
					}
				});
		return childList;
	}

	/**
	 * 根据roleid取得resource list
	 * 
	 * @param roleId
	 * @param resId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List getResourceByRoleForTree(String roleId, String resId) {
		// A null result means no organization filter applies and the queried rows are returned
		// unchanged.
		List<String> orgResourceIds = this.getOrgResourceByRoleId(roleId);

		StringBuffer sql = new StringBuffer();
		sql.append("select a.RES_ID");
		sql.append(",a.ISCHECKED");
		sql.append(",b.RES_NAME");
		sql.append(",b.RES_IS_LEAF");
		sql.append(",b.RES_PARENT_ID");
		sql.append(" from AUTH_ROLE_RESOURCE a,AUTH_RESOURCE b");
		sql.append(" where a.ROL_ID=?");
		sql.append(" and a.RES_ID=b.RES_ID");
		sql.append(" and a.RES_ID in (select RES_ID ");
		sql.append(" from AUTH_RESOURCE");
		sql.append(" where RES_PARENT_ID=?)");
		String strSql = "";
		Object[] args = null;
		// resId picks the mode: null or empty lists the role's root resources, "all" lists every
		// resource of the role, "partCheck" follows the RES_PATH branch below, and any other value
		// lists the direct children of that resource.
		if (resId != null && !"".equals(resId)) {
			// 以resId作为根节点列出资源
			if ("all".equals(resId)) {
				// 得到所有根据roleid的资源结构
				strSql = sql.toString().replaceAll(
						"where RES_PARENT_ID=\\?", "");
				args = new Object[] { roleId };
			} else if ("partCheck".equals(resId)) {
				// Collects root resources, those with a null parent, that this role links with
				// ischecked '2'.
				StringBuffer partCheckSql = new StringBuffer();
				partCheckSql.append("select RES_ID");
				partCheckSql.append(" from AUTH_ROLE_RESOURCE");
				partCheckSql.append(" where ROL_ID = ?");
				partCheckSql.append(" and ischecked='2'");
				partCheckSql.append(" and RES_ID in (select res_id");
				partCheckSql.append(" from AUTH_RESOURCE");
				partCheckSql.append(" where RES_PARENT_ID is null)");
				args = new Object[] { roleId };
				final List partCheckList = new ArrayList();
				this.getJdbcTemplate().query(partCheckSql.toString(), args,
						new RowCallbackHandler() {
							public void processRow(ResultSet rs)
									throws SQLException {
								partCheckList.add(rs.getString("RES_ID"));
							}
						});

				if (partCheckList.size() > 0) {
					args = new Object[partCheckList.size()];
					sql = new StringBuffer();
					sql.append("select RES_ID, RES_NAME, RES_IS_LEAF, RES_PARENT_ID");
					sql.append(" from AUTH_RESOURCE");
					sql.append("  where");
					// Each id becomes a RES_PATH prefix pattern. With ids A and B the text ends
					// "RES_PATH like ? or RES_PATH like ? or", the trim below drops the trailing "
					// or", and args are ["A%", "B%"]. These rows carry no checked key.
					for (int i = 0; i < partCheckList.size(); i++) {
						sql.append(" RES_PATH like ? or");
						args[i] = partCheckList.get(i) + "%";
					}
					// 去掉末尾多余的 "or"
					strSql = sql.toString().substring(0,
							sql.toString().length() - 3);

					final List<Map> childList = new ArrayList<Map>();
					this.getJdbcTemplate().query(strSql, args,
							new RowCallbackHandler() {
								public void processRow(ResultSet rs)
										throws SQLException {
									Map<String, String> map = new HashMap<String, String>();
									map.put("objId", rs.getString("RES_ID"));
									map.put("parent", rs
											.getString("RES_PARENT_ID"));
									map.put("isLeaf", rs.getString("RES_IS_LEAF"));
									map.put("name", rs.getString("RES_NAME"));
									childList.add(map);
								}
							});

					// Output follows the order of orgResourceIds, and an id listed twice there
					// adds its map twice.
					List<Map> childListFinal = new ArrayList<Map>();
					if (orgResourceIds != null) {
						for (String str : orgResourceIds) {
							for (Map map : childList) {
								if (map.get("objId").equals(str))
									childListFinal.add(map);
							}
						}
						return childListFinal;
					}
					return childList;
				}
				// Reached only when no such root exists, so this is the empty id list.
				return partCheckList;
			} else {
				// 得到某个根据roleid和resId的资源结构
				strSql = sql.toString();
				// Direct children of resId: both placeholders are bound, first the role and then
				// the parent.
				args = new Object[] { roleId, resId };
			}
		} else {
			// With no resId the parent placeholder becomes "is null", so roots are listed and only
			// roleId is bound.
			strSql = sql.toString().replaceAll("RES_PARENT_ID=\\?",
					"RES_PARENT_ID is null");
			args = new Object[] { roleId };

		}
		final List<Map> list = new ArrayList<Map>();
		this.getJdbcTemplate().query(strSql, args, new RowCallbackHandler() {
			public void processRow(ResultSet rs) throws SQLException {
				Map<String, String> map = new HashMap<String, String>();
				map.put("objId", rs.getString("RES_ID"));
				map.put("parent", rs.getString("RES_PARENT_ID"));
				map.put("isLeaf", rs.getString("RES_IS_LEAF"));
				map.put("name", rs.getString("RES_NAME"));
				map.put("checked", rs.getString("ISCHECKED"));
				list.add(map);
			}
		});

		// Same organization filter as the partCheck branch: only maps whose objId appears in
		// orgResourceIds are kept, in that list's order.
		List<Map> listFinal = new ArrayList<Map>();
		if (orgResourceIds != null) {
			for (String str : orgResourceIds) {
				for (Map map : list) {
					if (map.get("objId").equals(str))
						listFinal.add(map);
				}
			}
			return listFinal;
		}

		return list;
	}

	/**
	 * Returns the ROL_TYPE of the first matching row, or null when the role id matches no row.
	 */
	public String getRoleType(String roleId) {// 得到角色字！！
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ROL_TYPE");
		sql.append(" FROM AUTH_ROLE");
		sql.append(" where ROL_ID=?");
		String strSql = sql.toString();
		Object[] args = { roleId };
		final List<String> list = new ArrayList<String>();
		this.getJdbcTemplate().query(strSql, args, new RowCallbackHandler() {
			public void processRow(ResultSet rs) throws SQLException {
				list.add(rs.getString("ROL_TYPE"));

			}
		});
		if (list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 验证某部门是否存在负责人
	 */
	public boolean checkOrgManager(String orgId) {
		if (orgId != null && !"".equals(orgId)) {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ROL_ID");
			sql.append(" FROM AUTH_ROLE");
			sql.append(" where ORG_ID=?");
			// True when at least one role with ROL_TYPE '1' carries this ORG_ID. Any such row ends
			// the check, however many there are.
			sql.append(" and ROL_TYPE='1'");
			String strSql = sql.toString();
			Object[] args = { orgId };

			final List<String> list = new ArrayList<String>();
			this.getJdbcTemplate().query(strSql, args,
					new RowCallbackHandler() {
						public void processRow(ResultSet rs)
								throws SQLException {
							list.add(rs.getString("ROL_ID"));
						}
					});

			if (list.size() > 0) {
				return true;
			} else {
				return false;
			}
		}

		// A null or empty orgId is reported as true without querying.
		return true;
	}

	@SuppressWarnings("unchecked")
	public List getRoleOrgByUser(String userId) {
		return null;
	}

	public boolean deleteRole(String roleId) {
		if ((roleId != null) && (!("".equals(roleId)))) {

			// Dependent rows go first, namely user links, extension rows naming the role on either
			// side, and resource links, so none refer to the role once its AUTH_ROLE row is
			// deleted. A null or empty id deletes nothing and returns false.
			StringBuffer deleteUserRole = new StringBuffer();
			deleteUserRole.append("delete from AUTH_USER_ROLE");
			deleteUserRole.append(" where ROL_ID=?");
			this.getJdbcTemplate().update(deleteUserRole.toString(),
					new Object[] { roleId });

			StringBuffer deleteRoleExtend = new StringBuffer();
			deleteRoleExtend.append("delete from AUTH_ROLE_EXTEND");
			deleteRoleExtend.append(" where ROL_ID=? or EXTEND_ROLE_ID=?");
			this.getJdbcTemplate().update(deleteRoleExtend.toString(),
					new Object[] { roleId, roleId });
			// roleres
			StringBuffer deleteRoleRes = new StringBuffer();
			deleteRoleRes.append("delete from auth_role_resource");
			deleteRoleRes.append(" where ROL_ID=?");
			this.getJdbcTemplate().update(deleteRoleRes.toString(),
					new Object[] { roleId });
			// role
			StringBuffer deleteRole = new StringBuffer();
			deleteRole.append("delete from AUTH_ROLE");
			deleteRole.append(" where ROL_ID=?");
			this.getJdbcTemplate().update(deleteRole.toString(),
					new Object[] { roleId });

			// clear persistent object in session
			super.evictBySessionFactory(Role.class);
			return true;
		} else {
			return false;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean saveRoleResource(String roleId, final Set<RoleResource> roleResources) {
		
		// All existing links are deleted first, so the given set fully replaces them. A null or
		// empty set leaves the role with no resources.
		StringBuffer deleteRoleRes = new StringBuffer();
		deleteRoleRes.append("delete from AUTH_ROLE_RESOURCE");
		deleteRoleRes.append(" where ROL_ID=?");
		this.getJdbcTemplate().update(deleteRoleRes.toString(),
				new Object[] { roleId });
		// 数据为空
		if (roleResources == null||roleResources.size()==0) {
				// The cache is reloaded even when nothing is inserted, because the delete above
				// already removed grants.
				acegiCacheManager.setCacheInitialized(false);
				acegiCacheManager.initResourceCache();
				return true;
		} 
		// 有真实数据
		else {
			// The iterator is shared with the setter. Spring calls setValues for i from 0 to
			// size-1 in turn and each call takes the next element, so getBatchSize must equal the
			// set size. An element whose getChecked returns null throws NullPointerException at
			// toString.
			final Iterator it = roleResources.iterator();
			final int size =roleResources.size();
			String insertSql = "insert into AUTH_ROLE_RESOURCE(ROL_ID,RES_ID,ISCHECKED)"
					+ " values(?,?,?)";
			this.getJdbcTemplate().batchUpdate(insertSql,
					new BatchPreparedStatementSetter() {

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							RoleResource rr = (RoleResource) it.next();
							String resId=rr.getResource().getObjId();
							Character isChecked=rr.getChecked();
							ps.setString(1, roleId);
							ps.setString(2, resId);
							ps.setString(3, isChecked.toString());
						}

						public int getBatchSize() {
							return size;
						}

					});
			acegiCacheManager.setCacheInitialized(false);
			acegiCacheManager.initResourceCache();
		}
		return true;
	}

	@Override
	public Map getRoleInfoById(String roleId) {
		return null;
	}

	@SuppressWarnings("unchecked")
	public Role getDefaultRole() {

		return null;
	}

	public boolean checkOrgRole(String orgId) {
		return false;
	}

	@Override
	public List<String> getOrgResourceByRoleId(String roleId) {
		// Only a normal-type role that belongs to an organization is filtered. For any other role,
		// or an unknown id, null is returned, which callers read as "no restriction".
		StringBuffer checkRoleSql = new StringBuffer();
		checkRoleSql
				.append(" select rol_id from auth_role where rol_type=? and org_id is not null and rol_id=?");
		Object[] checkRoleArgs = { Role.ROLE_TYPE_NORMAL, roleId };
		final List<String> list = new ArrayList<String>();
		this.getJdbcTemplate().query(checkRoleSql.toString(), checkRoleArgs,
				new RowCallbackHandler() {
					public void processRow(ResultSet rs) throws SQLException {
						list.add(rs.getString("rol_id"));
					}
				});

		if (list.size() == 0) {
			return null;
		}

		// Finds the organization-type role of the same organization. When none exists, null is
		// returned and no filter applies.
		StringBuffer checkRoleIsHasOrgRoleSql = new StringBuffer();
		checkRoleIsHasOrgRoleSql
				.append(" select rol_id from auth_role where rol_type=? and org_id=");
		checkRoleIsHasOrgRoleSql
				.append(" (select org_id from auth_role where rol_id=?)");
		Object[] checkRoleIsHasOrgRoleArgs = { Role.ROLE_TYPE_ORG,
				roleId };
		final List<String> orgRoleList = new ArrayList<String>();
		this.getJdbcTemplate().query(checkRoleIsHasOrgRoleSql.toString(),
				checkRoleIsHasOrgRoleArgs, new RowCallbackHandler() {
					public void processRow(ResultSet rs) throws SQLException {
						orgRoleList.add(rs.getString("rol_id"));
					}
				});
		
		if (orgRoleList.size() == 0) {
			return null;
		}

		StringBuffer sql = new StringBuffer();
		sql.append(" select res_id,ischecked");
		sql.append(" from auth_role_resource");
		sql.append(" where rol_id=?");
		// When the organization has several organization roles, only the first one returned
		// supplies the allowed resources.
		Object[] args = { orgRoleList.get(0) };
		
		final List<String> setAllCheck = new ArrayList<String>();
		final List<String> setPartCheck = new ArrayList<String>();
		this.getJdbcTemplate().query(sql.toString(), args,
				new RowCallbackHandler() {
					public void processRow(ResultSet rs) throws SQLException {
						// ischecked "1" marks a fully checked resource. Every other value is
						// treated as partly checked and contributes only its own id.
						if (rs.getString("ischecked").equals("1")) {
							setAllCheck.add(rs.getString("res_id"));
						} else {
							setPartCheck.add(rs.getString("res_id"));
						}
					}
				});

		// Each fully checked resource adds itself and all ids from getAllChild. Example: links
		// A='1' and B='2', where A has children A1 and A2, give [B, A, A1, A2]. An id linked
		// directly and also reached as a child appears twice.
		for (String resAllCheckId : setAllCheck) {
			setPartCheck.add(resAllCheckId);
			List<String> resIdlist = resourceDaoJDBC
					.getAllChild(resAllCheckId);
			for (String resId : resIdlist) {
				setPartCheck.add(resId);
			}
		}

		return setPartCheck;
	}

	public List<Role> getRoleListByEnName(String[] roleNames) {
		return null;
	}

	public Role getRoleByType(String type) {
		return null;
	}

	@SuppressWarnings("unchecked")
	public boolean isHasThisRole(String userId, String type) {
		boolean hasRole = false;
		// type is a comma-separated list split without trimming. For "1,3" the args are [userId,
		// "1", "3"] and the SQL ends "in (?,?)", while "1, 3" would bind " 3". A null type throws
		// NullPointerException.
		String[] types = type.split(",");
		Object[] args = new Object[types.length + 1];
		args[0] = userId;
		StringBuffer placeholders = new StringBuffer();
		for (int i = 0; i < types.length; i++) {
			if (i > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
			args[i + 1] = types[i];
		}
		StringBuffer sql = new StringBuffer();
		sql.append(
				"select count(*) from auth_user a ,auth_user_role b,auth_role r")
				.append(" where a.usr_id=b.usr_id and b.rol_id= r.rol_id")
				.append(" and a.usr_id=?").append(
						" and r.rol_type in (").append(
						placeholders).append(") ");
		// True when the user holds at least one role of any listed type. Duplicate matches only
		// raise the count.
		int count = getJdbcTemplate().queryForInt(sql.toString(), args);
		if (count > 0)
			hasRole = true;

		return hasRole;
	}

	@SuppressWarnings("unchecked")
	public void deleteUserRoleByUsers(List<String> userIds) {

	}

	public List<Role> getRoleListByType(String type) {
		return null;
	}

	@Override
	public List<Resource> getResourceByRoleForList(String[] roleIds) {
		return null;
	}

	@Override
	public List<Role> getRoleListByOrgId(String orgId) {
		return null;
	}

	@Override
	public List<Resource> getSonResourceNameByRolId(String rolId) {
		throw new UnsupportedOperationException();
	}

}
