/*
 * Reads and changes the resource tree in AUTH_RESOURCE through Spring's JdbcTemplate. Each row
 * carries a parent id, a leaf flag, a level and a '#'-separated RES_PATH that lists the ids on the
 * row's branch. Removing a resource first updates the parent's leaf flag, then gathers every
 * descendant by matching RES_PATH, deepest first. removeResourceReference then clears role links
 * and menu links and deletes the rows. After each write, evictBySessionFactory drops cached
 * entities of the touched types so that later Hibernate reads see the JDBC changes.
 */
package com.obvario.srplatform.auth.dao.jdbc;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.jdbc.BaseDaoJDBC;
import com.obvario.core.utils.Page;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.dao.ResourceDao;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleResource;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.common.utils.SysInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.stereotype.Repository;

/**
 * @function 资源操作的Dao
 */
@Repository
public class ResourceDaoJDBC extends BaseDaoJDBC<Resource> implements ResourceDao {

	public List<Resource> getAllChild() {
		return null;
	}

	

	public Map getParentResInfo(String resParentId) {

	
		return null;

	}

	public Map getResourceInfoById(String resId) {

		return null;
	}

	public Page<Resource> findByHql(String hql, String[] hqlElements, String hqlCount, Page<Resource> page) {

		return null;
	}

	public List<Resource> findByQuery(QueryObject<Resource> queryObject) {

		return null;
	}

	public Page<Resource> findByQuery(QueryObject<Resource> queryObject,
			boolean cacheable, int start, int pageSize) {

		return null;
	}
	
	public List<Resource> findListByQueryObject(QueryObject<Resource> queryObject) {

		return null;
	}

	

	public boolean isUnique(Resource entity, String uniquePropertyNames) {

		return false;
	}

	public List<Resource> save(Collection<Resource> entitys) {
		return null;
	}

	public Resource save(Resource object) {
		return null;
	}

	/**
	 * Writes RES_IS_LEAF = 0 on the row whose id is passed, not on that row's parent. It returns
	 * true whether or not a row matched, and it evicts cached Resource entities afterward.
	 */
	public boolean updateParentResourceIsLeaf(String resId) {

		String sql = "update AUTH_RESOURCE set RES_IS_LEAF=? where RES_ID=?";
		getJdbcTemplate().update(sql, new Object[] { 0, resId });
		super.evictBySessionFactory(Resource.class);
		return true;
	}

	/**
	 * Returns false for a null or empty id without touching the database; otherwise it returns
	 * true once the three steps have run.
	 */
	public boolean removeResource(String resId) {

		if (resId != null && !"".equals(resId)) {

			StringBuffer sql = new StringBuffer();
			// 1. 先查询当前节点的父节点 根据父节点表中是否还有 其子节点为叶子节点 来修改 父节点是否为叶子节点 :)
			sql.append("SELECT RES_PARENT_ID");
			sql.append(" FROM AUTH_RESOURCE");
			sql.append(" where RES_ID=?");

			Object args[] = new Object[] { resId };
			final List<String> list = new ArrayList<String>();
			getJdbcTemplate().query(sql.toString(), args, new RowCallbackHandler() {

				public void processRow(ResultSet rs) throws SQLException {
					list.add(rs.getString("RES_PARENT_ID"));
				}
			});
			// No matching row, or a row with a null parent such as a root, skips the leaf update.
			if (list.size() > 0 && list.get(0) != null) {
				String parentId = list.get(0);

				StringBuffer sqlChildCount = new StringBuffer();
				sqlChildCount.append("SELECT count(*) as c");
				sqlChildCount.append(" FROM AUTH_RESOURCE");
				sqlChildCount.append(" where RES_PARENT_ID=?");// 只数直接子节点
				Object argsChild[] = new Object[] { parentId };
				final List<Integer> listCount = new ArrayList<Integer>();
				getJdbcTemplate().query(sqlChildCount.toString(), argsChild, new RowCallbackHandler() {

					public void processRow(ResultSet rs) throws SQLException {
						listCount.add(rs.getInt("c"));
					}
				});
				// Exactly one direct child means the node being removed is the parent's only child,
				// so the parent becomes a leaf. This runs before any row is deleted, so
				// that count still includes the node.
				if (listCount.size() > 0 && listCount.get(0) == 1) {

					StringBuffer updateResLeaf = new StringBuffer();
					updateResLeaf.append("update AUTH_RESOURCE set RES_IS_LEAF = '1'");// 1表示真;
					updateResLeaf.append(" where RES_ID=?");
					getJdbcTemplate().update(updateResLeaf.toString(), new Object[] { parentId });
					super.evictBySessionFactory(Resource.class);
				}
			}
			// 2. 根据id查询所有的子节点 ,删除这些节点和引用 :)
			StringBuffer sqlChild = new StringBuffer();
			sqlChild.append("SELECT RES_ID");
			sqlChild.append(" FROM AUTH_RESOURCE");
			sqlChild.append(" where RES_PATH like ?");// 查询出所有的子节点(包含所有孙子节点)
			// Sorting by level, highest first, puts descendants ahead of their ancestors, so the
			// deletion batches remove children before the nodes above them.
			sqlChild.append(" order by RES_LEVEL desc");// 注意倒序排序,不然就傻了 :)snnd ,坑了爹啊 -_-!!
			// Matches rows whose RES_PATH holds this id followed by '#'.
			Object args2[] = new Object[] { "%" + resId + "#%" };
			final List<String> listChildId = new ArrayList<String>();
			getJdbcTemplate().query(sqlChild.toString(), args2, new RowCallbackHandler() {

				public void processRow(ResultSet rs) throws SQLException {
					listChildId.add(rs.getString("RES_ID"));
				}
			});

			// The node itself goes last. Removing A with child B (level 2) and grandchild C (level
			// 3) gives the list [C, B, A].
			listChildId.add(resId);// 自己本身也要
			// 3. 根据当前节点的id 删除 相关的资源，菜单，角色(删除所有子节点以及子节点的引用) :) 我了个神啊！！ 坑死了 :)
			removeResourceReference(listChildId);
			return true;
		}
		return false;
	}

	/**
	 * 删除资源引用：角色-资源 菜单-资源 和 它本身 :) 大量查询以及相应表的操作！
	 * 
	 * @param list
	 */
	private void removeResourceReference(final List<String> list) {

		// 删除角色 资源的引用 :)
		String sql = "delete from AUTH_ROLE_RESOURCE where RES_ID=?";
		getJdbcTemplate().batchUpdate(sql, new BatchPreparedStatementSetter() {

			public void setValues(PreparedStatement ps, int i) throws SQLException {
				String resId = list.get(i);
				ps.setString(1, resId);

			}

			public int getBatchSize() {
				return list.size();
			}
		});

		// 删除资源 菜单 关联 :)
		sql = "update AUTH_MENU set RES_ID=null where RES_ID=?";
		getJdbcTemplate().batchUpdate(sql, new BatchPreparedStatementSetter() {

			public void setValues(PreparedStatement ps, int i) throws SQLException {
				String resId = list.get(i);
				ps.setString(1, resId);

			}

			public int getBatchSize() {
				return list.size();
			}
		});

		// 删除资源内容 自己和子节点都要删除 :)
		sql = "delete from AUTH_RESOURCE where RES_ID=?";
		getJdbcTemplate().batchUpdate(sql, new BatchPreparedStatementSetter() {

			public void setValues(PreparedStatement ps, int i) throws SQLException {
				String resId = list.get(i);
				ps.setString(1, resId);
			}

			public int getBatchSize() {
				return list.size();
			}
		});

		super.evictBySessionFactory(Resource.class);
		super.evictBySessionFactory(Role.class);
		super.evictBySessionFactory(Menu.class);

	}

	/**
	 * Returns the ids of all descendants at any depth, in no set order, using the same RES_PATH
	 * pattern as removal. A null or empty id returns an empty list without running a query.
	 */
	public List<String> getAllChild(String resId) {
		final List<String> list = new ArrayList<String>();
		if (resId != null && !"".equals(resId)) {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT RES_ID");
			sql.append(" FROM AUTH_RESOURCE");
			sql.append(" where RES_PATH like ?");
			Object args[] = new Object[] { "%" + resId + "#%" };
			getJdbcTemplate().query(sql.toString(), args, new RowCallbackHandler() {

				public void processRow(ResultSet rs) throws SQLException {
					list.add(rs.getString("RES_ID"));
				}
			});
		}
		return list;

	}

	/**
	 * Returns only id, url and type for each resource linked to any given role. A null or empty
	 * role list returns an empty list without running a query. Rows must have sys_flag equal to
	 * the current system flag, equal to 'all', or null. There is no DISTINCT, so a resource linked
	 * to two of the roles appears twice.
	 */
	public List<Resource> getResourceByRole(List<Role> roleList) {
		final List<Resource> list = new ArrayList<Resource>();
		if (roleList != null && roleList.size() != 0) {
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT a.RES_ID, a.RES_URL, a.RES_TYPE");
			sql.append(" FROM AUTH_RESOURCE a, AUTH_ROLE_RESOURCE b");
			sql.append(" where a.res_id=b.res_id");
			sql.append(" and (a.sys_flag='" + SysInfo.getInstance().getSysFlag() + "'"+" or a.sys_flag='all' or a.sys_flag is null)"+" ");
			sql.append(" and b.rol_id in(");
			Object args[] = new Object[roleList.size()];// 插入个数
			// Adds one placeholder per role and binds the role ids in the same order. Three roles
			// give "in( ?, ?, ?)".
			for (int i = 0; i < roleList.size(); i++) {
				args[i] = roleList.get(i).getObjId();
				// The last placeholder closes the parenthesis, and the break stops a trailing
				// comma from being added.
				if (i == roleList.size() - 1) {
					sql.append(" ?)");
					break;
				}
				sql.append(" ?,");
			}
			getJdbcTemplate().query(sql.toString(), args, new RowCallbackHandler() {

				public void processRow(ResultSet rs) throws SQLException {
					Resource res = new Resource();
					res.setObjId(rs.getString("RES_ID"));
					res.setUrl(rs.getString("RES_URL"));
					res.setType(rs.getString("RES_TYPE"));
					list.add(res);
				}
			});
		}
		return list;
	}

	/**
	 * Splits the node's RES_PATH on '#' and drops the node's own id, leaving its ancestors in path
	 * order. With RES_PATH "1#5#9" and resId "9" the result is ["1","5"]. A trailing '#' adds
	 * nothing, because split drops trailing empty strings. No matching row gives an empty list.
	 */
	public List<String> getAllParent(final String resId) {
		final List<String> list = new ArrayList<String>();
		if (resId != null && !"".equals(resId)) {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT RES_PATH");
			sql.append(" FROM AUTH_RESOURCE");
			sql.append(" where RES_ID=?");
			Object args[] = new Object[] { resId };
			getJdbcTemplate().query(sql.toString(), args, new RowCallbackHandler() {

				public void processRow(ResultSet rs) throws SQLException {

					for (String parentId : rs.getString("RES_PATH").split("#")) {
						if (!parentId.equals(resId)) {
							list.add(parentId);
						}
					}
				}
			});
		}
		return list;
	}

	public void saveResourceRole(List<RoleResource> roleResourceList, String roleId) {
	

	}

	/**
	 * Sets ISCHECKED to '2' on every role link of each listed resource, across all roles. The
	 * result is false in every case.
	 */
	public boolean updateRoleResourceIsChecked(final List<String> resIdList) {
		String sql = "update AUTH_ROLE_RESOURCE set ISCHECKED='2' where RES_ID=?";
		getJdbcTemplate().batchUpdate(sql, new BatchPreparedStatementSetter() {

			public void setValues(PreparedStatement ps, int i) throws SQLException {
				String resId = resIdList.get(i);
				ps.setString(1, resId);
			}

			public int getBatchSize() {
				return resIdList.size();
			}
		});
		return false;
	}

	/**
	 * Lists the direct children of id, or the roots when id is null, that the current user may
	 * see. Non-admins get only resources linked to one of their roles through auth_user_role.
	 * Admins get every resource, because their branch replaces the whole statement.
	 */
	public List<Resource> getAuthResourceById(String id) {
		User user=AuthenticationHelper.getCurrentUser(true);
		StringBuffer sql=new StringBuffer("select  distinct t.res_id,t.res_name,t.res_parent_id,t.res_is_leaf from auth_resource t, auth_role_resource t1 where t.res_id=t1.res_id and rol_id in (select rol_id from auth_user_role where usr_id = ?)  "); 
	
		if(id==null){
			sql.append(" and t.res_parent_id is null ");
		}else{
			sql.append(" and t.res_parent_id = ?");
		}
		// The admin statement has no user placeholder, so its bound arguments below hold only the
		// parent id, if there is one.
		if(user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)){
			sql=new StringBuffer("select  distinct t.res_id,t.res_name,t.res_parent_id,t.res_is_leaf from auth_resource t ");
			if(id==null){
				sql.append(" where  t.res_parent_id is null ");
			}else{
				sql.append(" where t.res_parent_id = ?");
			}
			
		}	
		// 用户id和父节点id作为绑定参数传入
		Object[] args = id == null ? new Object[]{} : new Object[]{ id };
		if(!user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)){
			// In the non-admin statement the user placeholder comes first. With id "7" the
			// arguments are [userId, "7"]; with a null id they are [userId].
			args = id == null ? new Object[]{ user.getObjId() } : new Object[]{ user.getObjId(), id };
		}
		final List<Resource> list = new ArrayList<Resource>();
		getJdbcTemplate().query(sql.toString(), args, new RowCallbackHandler() {
			public void processRow(ResultSet rs) throws SQLException {
				Resource r = new Resource();
				r.setObjId(rs.getString("RES_ID"));
				// A leaf is only the string "1". Any other value, including null, gives false. The
				// selected parent id is not copied into the result.
				r.setIsLeaf("1".equals(rs.getString("RES_IS_LEAF"))?true:false);
				r.setName(rs.getString("RES_NAME"));
				list.add(r);
			}
		});
		return list;   
	}

	public List<RoleResource> getCheckedResource(String roleId) {

		return null;
	}
}
