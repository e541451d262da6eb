/*
 * Handles user data over JDBC. findIndexMenuInfo loads the menus a user may see through the chain
 * user, role, resource, menu. userAuthRole replaces a user's role assignments with a delete
 * followed by a batch insert, and both go through getJdbcTemplate() from BaseDaoJDBC.
 */
package com.obvario.srplatform.auth.dao.jdbc;

import com.obvario.core.dao.jdbc.BaseDaoJDBC;
import com.obvario.srplatform.auth.dao.UserDao;
import com.obvario.srplatform.auth.domain.ConflictRole;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.common.utils.SysInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.stereotype.Repository;

/**
 * 用户管理dao
 * 
 * 
 */
@Repository
public class UserDaoJDBC extends BaseDaoJDBC<User> implements UserDao {

	/**
	 * Returns the distinct visible menus (MNU_SHOWFLAG '1') that objId reaches through
	 * auth_user_role, auth_role_resource and auth_resource, ordered by MNU_SORT. The first sysFlag
	 * argument, when given, replaces the SysInfo flag, and further arguments are ignored. A
	 * resource matches when its sys_flag equals that flag, is 'all' or is null.
	 */
	@Override
	public List<Menu> findIndexMenuInfo(String objId, String...  sysFlag) {
		String _sysFlg = SysInfo.getInstance().getSysFlag();
		if(sysFlag!=null && sysFlag.length>0){
			_sysFlg = sysFlag[0];
		}  
		StringBuffer sql = new StringBuffer();
		// DISTINCT collapses the rows repeated when several of the user's roles grant the same
		// resource.
		sql.append(
				" select distinct am.mnu_id, am.mnu_name, am.mnu_parent_id, am.MNU_LEVEL, ar.res_id, ar.res_url ,am.MNU_SHOWFLAG, am.MNU_SORT,am.MNU_ICON from auth_menu am ");
		sql.append(" inner join auth_resource ar on am.res_id=ar.res_id ");
		sql.append(" inner join  auth_role_resource arr on ar.res_id=arr.res_id ");
		sql.append(" inner join auth_user_role aur on aur.usr_id=? and arr.rol_id=aur.rol_id ");
		sql.append(" where am.MNU_SHOWFLAG = ? ");
		sql.append(" and (ar.sys_flag=? or ar.sys_flag='all' or ar.sys_flag is null) "); 
		sql.append(" order by am.MNU_SORT ");
		final List<Menu> menuList = new ArrayList<Menu>();
		getJdbcTemplate().query(sql.toString(), new Object[] { objId, "1", _sysFlg }, new RowCallbackHandler() {
			public void processRow(ResultSet rs) throws SQLException {
				Menu menu = new Menu();
				menu.setObjId(rs.getString("mnu_id"));
				menu.setName(rs.getString("mnu_name"));
				menu.setLevel(rs.getShort("MNU_LEVEL"));
				String showFlag = rs.getString("MNU_SHOWFLAG");
				// The WHERE clause admits only MNU_SHOWFLAG '1', so the string here is never
				// empty.
				menu.setShowFlag(showFlag.charAt(0));
				menu.setIcon(rs.getString("MNU_ICON"));
				Resource resource = new Resource();
				resource.setObjId(rs.getString("res_id"));
				resource.setUrl(rs.getString("res_url"));
				menu.setResource(resource);
				// The parent is a bare Menu carrying only the id, which is null when mnu_parent_id
				// is null.
				Menu menuParent = new Menu();
				menuParent.setObjId(rs.getString("mnu_parent_id"));
				menu.setParent(menuParent);
				menuList.add(menu);
			}
		});
		return menuList;
	}
	
	/**
	 * Removes every role of userId, then inserts one auth_user_role row per entry of rolesIds, so
	 * an empty array leaves the user with no roles. rolesIds must not be null, because its length
	 * sets the batch size. Duplicate ids produce duplicate inserts.
	 */
	@Override
	public void userAuthRole(final String userId, final String[] rolesIds) {
		final String deleteSql = "delete from auth_user_role where usr_id=?" ;
		final String insertSql = "insert into auth_user_role(usr_id,rol_id) values(?, ?)" ;
		// The delete binds userId by hand in a PreparedStatementCallback and finishes before the
		// insert batch starts.
		getJdbcTemplate().execute(deleteSql, new PreparedStatementCallback(){
			public Object doInPreparedStatement(PreparedStatement ps) throws SQLException, DataAccessException {
				ps.setString(1, userId);
				ps.executeUpdate();
				return null;
			}
		});
		int[] affectedRows = getJdbcTemplate().batchUpdate(insertSql, new BatchPreparedStatementSetter() {
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				ps.setString(1, userId);
				ps.setString(2, rolesIds[i]);
			}
			public int getBatchSize() {
				return rolesIds.length;
			}
		});
		logger.info( affectedRows + " : method=userAuthRole ");
	}

	@Override
	public List<ConflictRole> findConflictRoleByOrg(String orgId) {
		return null;
	}
	
	@Override
	public Organization findOrgByUserId(String userId) {
		return null;
	}

	public List<Role> getExtendRoleByRoles(List<Role> roles) {
		return null;
	}
	
	@Override
	public List<Role> getSelfRoleByUserId(String userid) {
		return null;
	}

	@Override
	public User findUserByEmployee(String employeeId) {
		return null;
	}

	@Override
	public User getUserByUsName(String usName) {
		return null;
	}

	@Override
	public User getManagerUser(String comId, String userType) {
		return null;
	}

	@Override
	public List<User> getUserByOrgId(String orgId) {
		return null;
	}

	@Override
	public List<User> findUserByEmployeeIds(String[] ids) {
		return null;
	}



}
