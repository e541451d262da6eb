/*
 * Reads and writes the auth_role_extend table, where each row says that the role in rol_id extends
 * the role in EXTEND_ROLE_ID, so the rows form a directed graph of roles. On every call, each
 * query method reads the hibernate.dialect key from messageSource. It then builds SQL that walks
 * that graph down to extended roles or up to extending roles, using CONNECT BY for Oracle, WITH
 * ... UNION ALL for DB2 or WITH RECURSIVE ... UNION for MySQL. getCanExtendRoles combines both
 * walks to find roles that may still be added, and saveRoleExtend replaces a role's whole set of
 * rows.
 */
package com.obvario.srplatform.auth.dao.jdbc;

import com.obvario.core.context.FrameMessageResource;
import com.obvario.core.dao.jdbc.BaseDaoJDBC;
import com.obvario.srplatform.auth.dao.RoleExtendDao;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.RoleExtend;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.hibernate.dialect.DB2390Dialect;
import org.hibernate.dialect.DB2400Dialect;
import org.hibernate.dialect.DB2Dialect;
import org.hibernate.dialect.MySQL5Dialect;
import org.hibernate.dialect.MySQLDialect;
import org.hibernate.dialect.Oracle10gDialect;
import org.hibernate.dialect.Oracle9Dialect;
import org.hibernate.dialect.Oracle9iDialect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.stereotype.Repository;

/**
 * 角色的扩展
 * 
 */
@Repository
public class RoleExtendDaoJDBC extends BaseDaoJDBC<RoleExtend> implements
		RoleExtendDao {

	/** MySQL: 角色(参数)级联扩展的角色 */
	private static final String MYSQL_EXTENDED_ROLE_IDS = "with recursive rpl (EXTEND_ROLE_ID,rol_id) as ("
			+ "select root.EXTEND_ROLE_ID,root.rol_id from auth_role_extend root where root.rol_id=?"
			+ " union "
			+ "select child.EXTEND_ROLE_ID,child.rol_id from rpl parent, auth_role_extend child where parent.EXTEND_ROLE_ID=child.rol_id)"
			+ " select EXTEND_ROLE_ID from rpl";

	/** MySQL: 级联扩展角色(参数)的角色 */
	private static final String MYSQL_EXTENDING_ROLE_IDS = "with recursive rpl (EXTEND_ROLE_ID,rol_id) as ("
			+ "select root.EXTEND_ROLE_ID,root.rol_id from auth_role_extend root where root.EXTEND_ROLE_ID=?"
			+ " union "
			+ "select child.EXTEND_ROLE_ID,child.rol_id from rpl parent, auth_role_extend child where parent.rol_id=child.EXTEND_ROLE_ID)"
			+ " select rol_id from rpl";

	/**
	 * 资源国际化
	 */
	@Autowired(required = true)
	@Qualifier("frameMessageResource")
	protected FrameMessageResource messageSource;

	/**
	 * Returns the roles that roleId extends, followed transitively through auth_role_extend rather
	 * than one level only. Only Oracle, DB2 and MySQL dialect class names are accepted. Any other
	 * value throws IllegalArgumentException before a query runs.
	 */
	@Override
	public List<String> getExtendRoleIds(String roleId) {
		StringBuffer sql = new StringBuffer();
		// The dialect is compared by exact class name, so a dialect subclass or any other name
		// falls through to the IllegalArgumentException.
		String dialect = messageSource.getMessage("hibernate.dialect");
		// Oracle: START WITH picks the rows whose rol_id is the argument, then CONNECT BY PRIOR
		// EXTEND_ROLE_ID = rol_id follows each extended role to the rows it extends in turn; with
		// rows (A,B) and (B,C), roleId A yields B then C.
		if (dialect.equals(Oracle9Dialect.class.getName())
				|| dialect.equals(Oracle10gDialect.class.getName())
				|| dialect.equals(Oracle9iDialect.class.getName())) {
			sql.append("SELECT EXTEND_ROLE_ID");
			sql.append(" FROM auth_role_extend");
			sql.append(" start WITH rol_id=?");
			sql.append(" connect BY prior EXTEND_ROLE_ID = rol_id");
		} else if (dialect.equals(DB2Dialect.class.getName())
				|| dialect.equals(DB2390Dialect.class.getName())
				|| dialect.equals(DB2400Dialect.class.getName())) {
			// DB2: the anchor select takes the argument's direct rows and the recursive member
			// joins each EXTEND_ROLE_ID found so far back to rol_id; UNION ALL keeps every path,
			// so a role reached by two paths appears twice.
			sql.append("with rpl (EXTEND_ROLE_ID,rol_id) as (");
			sql.append("select root.EXTEND_ROLE_ID,root.rol_id from auth_role_extend root where root.rol_id=?");
			sql.append(" union all ");
			sql.append("select child.EXTEND_ROLE_ID,child.rol_id from rpl parent, auth_role_extend child where parent.EXTEND_ROLE_ID=child.rol_id)");
			sql.append(" select EXTEND_ROLE_ID from rpl");
		} else if (dialect.equals(MySQLDialect.class.getName())
				|| dialect.equals(MySQL5Dialect.class.getName())) {
			// MySQL runs the same recursion with UNION, which drops rows already produced, so a
			// cycle stops adding rows instead of repeating them.
			sql.append(MYSQL_EXTENDED_ROLE_IDS);
		} else {
			throw new IllegalArgumentException("请检查您的hibernate.properties属性文件, 平台目前只支持oracle、db2的jdbc登陆。");
		}

		String strSql = sql.toString();
		Object[] args = { roleId };
		final List<String> list = new ArrayList<String>();
		// One placeholder is bound, and ids are appended in the order the database returns them;
		// no match gives an empty list, not null.
		getJdbcTemplate().query(strSql, args, new RowCallbackHandler() {
			public void processRow(ResultSet rs) throws SQLException {
				list.add(rs.getString("EXTEND_ROLE_ID"));
			}
		});
		return list;
	}

	/**
	 * Walks the graph the other way and returns every role that extends roleId, directly or
	 * through other roles; with rows (A,B) and (B,C), roleId C yields B then A. The dialect
	 * handling matches getExtendRoleIds, with rol_id and EXTEND_ROLE_ID swapped in each query.
	 */
	@Override
	public List<String> getParentRoleIds(String roleId) {
		final StringBuffer sql = new StringBuffer();
		String dialect = messageSource.getMessage("hibernate.dialect");
		if (dialect.equals(Oracle9Dialect.class.getName())
				|| dialect.equals(Oracle10gDialect.class.getName())
				|| dialect.equals(Oracle9iDialect.class.getName())) {
			sql.append("SELECT rol_id");
			sql.append("  FROM auth_role_extend");
			sql.append(" start WITH EXTEND_ROLE_ID=?");
			sql.append(" connect BY prior rol_id = EXTEND_ROLE_ID");
		} else if (dialect.equals(DB2Dialect.class.getName())
				|| dialect.equals(DB2390Dialect.class.getName())
				|| dialect.equals(DB2400Dialect.class.getName())) {
			sql.append("with rpl (EXTEND_ROLE_ID,rol_id) as (");
			sql.append("select root.EXTEND_ROLE_ID,root.rol_id from auth_role_extend root where root.EXTEND_ROLE_ID=?");
			sql.append(" union all ");
			sql.append("select child.EXTEND_ROLE_ID,child.rol_id from rpl parent, auth_role_extend child where parent.rol_id=child.EXTEND_ROLE_ID)");
			sql.append(" select rol_id from rpl");
		} else if (dialect.equals(MySQLDialect.class.getName())
				|| dialect.equals(MySQL5Dialect.class.getName())) {
			sql.append(MYSQL_EXTENDING_ROLE_IDS);
		} else {
			throw new IllegalArgumentException("请检查您的hibernate.properties属性文件, 平台目前只支持oracle、db2的jdbc登陆。");
		}
		String strSql = sql.toString();
		Object[] args = { roleId };
		final List<String> list = new ArrayList<String>();
		getJdbcTemplate().query(strSql, args, new RowCallbackHandler() {
			public void processRow(ResultSet rs) throws SQLException {
				// Every dialect's query selects rol_id, so this column name holds for all three
				// branches.
				list.add(rs.getString("rol_id"));
			}
		});
		return list;
	}

	/**
	 * Lists roles that roleId could be set to extend. A role qualifies only if roleId does not
	 * already reach it, it does not already reach roleId, it shares roleId's org_ID with a
	 * ROL_TYPE other than '1', and it is not roleId itself. Excluding the roles that reach roleId
	 * keeps a new row from closing a cycle; with rows (A,B) and (C,A), roleId A excludes B, C and
	 * A.
	 */
	@Override
	public List<Role> getCanExtendRoles(String roleId) {
		StringBuffer sql = new StringBuffer();
		String dialect = messageSource.getMessage("hibernate.dialect");
		sql.append("select ROL_ID");
		sql.append(",ROL_CH_NAME");
		sql.append(" from AUTH_ROLE");
		// Each dialect's walk is spliced whole into NOT IN (...), so the MySQL WITH RECURSIVE form
		// sits inside these parentheses.
		sql.append(" where ROL_ID not in (");
		// 查询当前角色已扩展的角色
		if (dialect.equals(Oracle9Dialect.class.getName())
				|| dialect.equals(Oracle10gDialect.class.getName())
				|| dialect.equals(Oracle9iDialect.class.getName())) {
			sql.append("SELECT EXTEND_ROLE_ID");
			sql.append(" FROM auth_role_extend");
			sql.append(" start WITH rol_id=?");
			sql.append(" connect BY prior EXTEND_ROLE_ID = rol_id");
		} else if (dialect.equals(DB2Dialect.class.getName())
				|| dialect.equals(DB2390Dialect.class.getName())
				|| dialect.equals(DB2400Dialect.class.getName())) {
			sql.append("with rpl (EXTEND_ROLE_ID,rol_id) as (");
			sql.append("select root.EXTEND_ROLE_ID,root.rol_id from auth_role_extend root where root.rol_id=?");
			sql.append(" union all ");
			sql.append("select child.EXTEND_ROLE_ID,child.rol_id from rpl parent, auth_role_extend child where parent.EXTEND_ROLE_ID=child.rol_id)");
			sql.append(" select EXTEND_ROLE_ID from rpl");
		} else if (dialect.equals(MySQLDialect.class.getName())
				|| dialect.equals(MySQL5Dialect.class.getName())) {
			sql.append(MYSQL_EXTENDED_ROLE_IDS);
		} else {
			throw new IllegalArgumentException("请检查您的hibernate.properties属性文件, 平台目前只支持oracle、db2的jdbc登陆。");
		}
		// The second exclusion uses the upward walk, the same SQL that getParentRoleIds runs.
		sql.append(") and ROL_ID not in (");
		// 查询级联扩展此节点的角色
		if (dialect.equals(Oracle9Dialect.class.getName())
				|| dialect.equals(Oracle10gDialect.class.getName())
				|| dialect.equals(Oracle9iDialect.class.getName())) {
			sql.append("SELECT rol_id");
			sql.append("  FROM auth_role_extend");
			sql.append(" start WITH EXTEND_ROLE_ID=?");
			sql.append(" connect BY prior rol_id = EXTEND_ROLE_ID");
		} else if (dialect.equals(DB2Dialect.class.getName())
				|| dialect.equals(DB2390Dialect.class.getName())
				|| dialect.equals(DB2400Dialect.class.getName())) {
			sql.append("with rpl (EXTEND_ROLE_ID,rol_id) as (");
			sql.append("select root.EXTEND_ROLE_ID,root.rol_id from auth_role_extend root where root.EXTEND_ROLE_ID=?");
			sql.append(" union all ");
			sql.append("select child.EXTEND_ROLE_ID,child.rol_id from rpl parent, auth_role_extend child where parent.rol_id=child.EXTEND_ROLE_ID)");
			sql.append(" select rol_id from rpl");
		} else if (dialect.equals(MySQLDialect.class.getName())
				|| dialect.equals(MySQL5Dialect.class.getName())) {
			sql.append(MYSQL_EXTENDING_ROLE_IDS);
		} else {
			throw new IllegalArgumentException("请检查您的hibernate.properties属性文件, 平台目前只支持oracle、db2的jdbc登陆。");
		}
		sql.append(") and ROL_ID in (");
		// 查询此节点所属机构下的角色
		sql.append("select ROL_ID");
		sql.append(" from AUTH_ROLE");
		// This scalar subquery finds roleId's org; if roleId has no AUTH_ROLE row it yields null,
		// org_ID = null matches nothing, and the result is empty.
		sql.append(" where org_ID=(");
		sql.append("select org_ID");
		sql.append(" from AUTH_ROLE");
		sql.append(" where ROL_ID=?) and ROL_TYPE !='1')");
		// 查询出除了当前角色的节点
		sql.append(" and ROL_ID !=?");
		String strSql = sql.toString();
		// All four placeholders take roleId, in the order they appear: downward walk, upward walk,
		// org lookup, self-exclusion.
		Object[] args = { roleId, roleId, roleId, roleId };
		final List<Role> list = new ArrayList<Role>();
		getJdbcTemplate().query(strSql, args, new RowCallbackHandler() {
			public void processRow(ResultSet rs) throws SQLException {
				Role role = new Role();
				role.setObjId(rs.getString("ROL_ID"));
				role.setChName(rs.getString("ROL_CH_NAME"));
				list.add(role);
			}
		});
		return list;
	}

	/**
	 * Returns the extended roles with ROL_ID and ROL_CH_NAME. The Oracle and DB2 branches follow
	 * the graph transitively like getExtendRoleIds, while the MySQL branch reads only the rows
	 * whose ROL_ID is roleId, one level deep. Because the walk is used in an IN filter, each role
	 * appears once even when DB2's UNION ALL reaches it twice.
	 */
	@Override
	public List<Role> getExtendRoles(String roleId) {
		StringBuffer sql = new StringBuffer();
		String dialect = messageSource.getMessage("hibernate.dialect");
		if (dialect.equals(Oracle9Dialect.class.getName())
				|| dialect.equals(Oracle10gDialect.class.getName())
				|| dialect.equals(Oracle9iDialect.class.getName())) {
			sql.append("select ar.ROL_ID");
			sql.append(",ar.ROL_CH_NAME");
			sql.append(" from AUTH_ROLE ar");
			sql.append(" where ar.ROL_ID in");
			sql.append(" (SELECT EXTEND_ROLE_ID");
			sql.append(" FROM auth_role_extend");
			sql.append(" start WITH rol_id=?");
			sql.append(" connect BY prior EXTEND_ROLE_ID = rol_id)");
		} else if (dialect.equals(MySQLDialect.class.getName())
				|| dialect.equals(MySQL5Dialect.class.getName())) {
			sql.append("select ar.ROL_ID");
			sql.append(",ar.ROL_CH_NAME");
			sql.append(" from AUTH_ROLE ar");
			sql.append(" where ar.ROL_ID in ");
			sql.append(" (SELECT EXTEND_ROLE_ID");
			sql.append(" FROM auth_role_extend");
			sql.append(" where ROL_ID=?)");
		} else if (dialect.equals(DB2Dialect.class.getName())
				|| dialect.equals(DB2390Dialect.class.getName())
				|| dialect.equals(DB2400Dialect.class.getName())) {
			sql.append("select ar.ROL_ID");
			sql.append(",ar.ROL_CH_NAME");
			sql.append(" from AUTH_ROLE ar");
			sql.append(" where ar.ROL_ID in (");
			sql.append("with rpl (EXTEND_ROLE_ID,rol_id) as (");
			sql.append("select root.EXTEND_ROLE_ID,root.rol_id from auth_role_extend root where root.rol_id=?");
			sql.append(" union all ");
			sql.append("select child.EXTEND_ROLE_ID,child.rol_id from rpl parent, auth_role_extend child where parent.EXTEND_ROLE_ID=child.rol_id)");
			sql.append(" select EXTEND_ROLE_ID from rpl)");
		} else {
			throw new IllegalArgumentException("请检查您的hibernate.properties属性文件, 平台目前只支持oracle、db2的jdbc登陆。");
		}
		String strSql = sql.toString();
		Object[] args = { roleId };
		final List<Role> list = new ArrayList<Role>();
		getJdbcTemplate().query(strSql, args, new RowCallbackHandler() {
			public void processRow(ResultSet rs) throws SQLException {
				Role role = new Role();
				role.setObjId(rs.getString("ROL_ID"));
				role.setChName(rs.getString("ROL_CH_NAME"));
				list.add(role);
			}
		});
		return list;
	}

	/**
	 * Replaces all rows for roleId. The delete runs first, so a null or empty set leaves the role
	 * extending nothing. Otherwise every element of the raw set must be a RoleExtend with a
	 * non-null getExtendRole(), because it is read as one in setValues. Each element becomes one
	 * (roleId, extended id) insert in a single batch, and roleId is returned unchanged.
	 */
	@Override
	public String saveRoleExtend(final String roleId, Set roleExtendSet) {
		String deleteSql = "delete from auth_role_extend where ROL_ID=?";
		getJdbcTemplate().update(deleteSql, new Object[] { roleId });
		if (roleExtendSet == null || roleExtendSet.size() == 0) {
			return roleId;
		}
		// Copying to a list gives the batch setter indexed access, and the set's iteration order
		// becomes the insert order.
		final List<RoleExtend> list = new ArrayList<RoleExtend>(roleExtendSet);
		String sql = "insert into auth_role_extend(ROL_ID,EXTEND_ROLE_ID)" + " values(?,?)";
		getJdbcTemplate().batchUpdate(sql, new BatchPreparedStatementSetter() {
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				String extendRoleId = list.get(i).getExtendRole().getObjId();
				ps.setString(1, roleId);
				ps.setString(2, extendRoleId);
			}

			public int getBatchSize() {
				return list.size();
			}
		});
		return roleId;
	}
}
