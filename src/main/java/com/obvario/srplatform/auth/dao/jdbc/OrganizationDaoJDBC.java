/*
 * Keeps the organization tree in auth_orgnization and reads organization–role links from
 * AUTH_ORG_ROLE. The tree is kept in parent id, path, level and leaf-flag columns. changeParent
 * re-links one organization, updates the leaf flags of the old and new parents, and rewrites level
 * and path for every row whose path contains the organization's id. The two count methods list the
 * active direct children of an organization. Each child is flagged as a leaf when it has no
 * sub-organizations and no employees, or no roles. A null, "" or "0" id stands for the root, and
 * the queries then compare the parent to NULL.
 */
package com.obvario.srplatform.auth.dao.jdbc;

import com.obvario.core.dao.jdbc.BaseDaoJDBC;
import com.obvario.srplatform.auth.dao.OrganizationDao;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.OrganizationRule;
import com.obvario.srplatform.auth.exception.CreateSubOrgnizationException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.stereotype.Repository;
import org.springframework.util.Assert;

/**
 * 组织 DAO
 *
 */

@Repository("organizationDaoJDBC")
public class OrganizationDaoJDBC extends BaseDaoJDBC<Organization>
		implements
			OrganizationDao {

	public List<Organization> getOrganizationBySpeciaFlag(String flag) {
		return null;
	}

	public List<Organization> getLowerLeverOrg(String orgPath) {
		return null;
	}

	@Override
	public void changeParent(String orgId, String oldPid, String newPid){
		// A null parent is turned into "" so the later branches need only test for "". The update
		// below turns "" back into SQL NULL, which makes the organization a root.
		oldPid = (oldPid==null?"":oldPid);
		newPid = (newPid==null?"":newPid);
		
		String changeParent = "update auth_orgnization set org_parent_id = ? where org_id=? ";
		this.getJdbcTemplate().update(changeParent,new Object[]{"".equals(newPid)?null:newPid,orgId});
		
		String newPath = "";
		int newPlevel = 0;
		int oldPlevel = 0; 
		if(!"".equals(newPid)){
			String sql = "select b.org_path from auth_orgnization b where b.org_id=?";
			// queryForList(...).get(0) throws IndexOutOfBoundsException if newPid matches no row.
			newPath = (String)this.getJdbcTemplate().queryForList(sql,new Object[]{newPid}).get(0).get("org_path");
			String sql2 = "select b.org_level from auth_orgnization b where b.org_id=?";
			newPlevel = this.getJdbcTemplate().queryForInt(sql2,new Object[]{newPid});
		}
		
		// If the new parent's path contains orgId, the new parent is the organization itself or
		// one of its descendants, and the move would create a loop. For example, moving A under B
		// whose path is "R#A#B" throws here.
		if(newPath.indexOf(orgId)>-1){
			//无效的上级组织，会导致死循环
			throw new CreateSubOrgnizationException(
					messageSource.getMessage("srplatform.auth.exception.business.invalid_parent.tip"));
		}
		
		if(!"".equals(oldPid)){
			String sql2 = "select b.org_level from auth_orgnization b where b.org_id=?";
			oldPlevel = this.getJdbcTemplate().queryForInt(sql2,new Object[]{oldPid});
		}
		// This is the organization's own level before the move. It is used only when moving to the
		// root.
		int curLevel = this.getJdbcTemplate().queryForInt("select b.org_level from auth_orgnization b where b.org_id=?",new Object[]{orgId});
		if(!oldPid.equals("")){
			// The old parent becomes a leaf only if it has no other child with status '1' besides
			// orgId, and only if it is currently flagged '0'.
			String changeIsLeaf = "update auth_orgnization a set a.org_is_leaf = '1' " +
					" where not exists (select b.org_id from auth_orgnization b " +
					"where b.org_parent_id=? and b.org_status='1' and b.org_id<>?) and a.org_id=? and a.org_is_leaf='0'";
			this.getJdbcTemplate().update(changeIsLeaf,new Object[]{oldPid,orgId,oldPid});
			
		}
		if(!newPid.equals("")){
			// The new parent now has at least this child, so it is flagged as a non-leaf.
			String changeIsLeaf = "update auth_orgnization a set a.org_is_leaf = '0' " +
					" where  a.org_id=? and a.org_is_leaf='1'";
			this.getJdbcTemplate().update(changeIsLeaf,new Object[]{newPid});
			
		}
		if(!oldPid.equals("") && !newPid.equals("")){
			// For a move between two parents, every row whose path contains orgId shifts level by
			// newPlevel − oldPlevel; for example, going from a level-2 parent to a level-4 parent
			// adds 2. Each path becomes the new parent's path + '#' + the old path from orgId
			// onward. For example, "R#P#A#C" with new path "R#Q" becomes "R#Q#A#C".
			String sql2 = "update auth_orgnization a set a.org_level=a.org_level+"+(newPlevel-oldPlevel) +
			", a.org_path = CONCAT(CONCAT(?,'#'),SUBSTR(a.org_path,instr(a.org_path,?)))"+
			" where  a.org_path like ?";
			this.getJdbcTemplate().update(sql2,new Object[]{newPath,orgId,"%"+orgId+"%"});
		}else if(oldPid.equals("") && !newPid.equals("")){
			// For a move from the root, each matching row gains newPlevel levels and its path is
			// prefixed. For example, "A#C" under the new path "R#Q" becomes "R#Q#A#C".
			String sql2 = "update auth_orgnization a set a.org_level=a.org_level+"+newPlevel+
					", a.org_path = CONCAT(CONCAT(?,'#'),a.org_path) "+
					"where  a.org_path like ?";
					this.getJdbcTemplate().update(sql2,new Object[]{newPath,"%"+orgId+"%"});
		}else if(!oldPid.equals("") && newPid.equals("")){
			// For a move to the root, levels drop by curLevel − 1 so the organization lands on
			// level 1. For example, at curLevel 3 every row in the subtree loses 2. Paths are cut
			// to start at orgId, so "R#P#A#C" becomes "A#C". When both parents are empty, no level
			// or path changes.
			String sql2 = "update auth_orgnization a set a.org_level=a.org_level-"+(curLevel-1) +
			", a.org_path = SUBSTR(a.org_path,instr(a.org_path,?))"+
			" where  a.org_path like ?";
			this.getJdbcTemplate().update(sql2,new Object[]{orgId,"%"+orgId+"%"});
		}
	}

	@Override
	public void destroyOrg(Organization org) {
		
	}

    @Override
    public void deleteOrg(final String[] orgId) {
		throw new UnsupportedOperationException();
    }

    @Override
    public List<String> getOrgRoleByOrgId(String orgId) {
        // A null id fails with IllegalArgumentException before any query. An organization without
        // roles yields an empty list.
        Assert.notNull(orgId,"orgId should not be null !");
        final List<String> result = new ArrayList<String>();
        String sql = " select ROL_ID from AUTH_ORG_ROLE  where ORG_ID = ? ";
        getJdbcTemplate().query(sql, new Object[]{orgId},new RowCallbackHandler()
        {
            @Override
            public void processRow(ResultSet rs) throws SQLException {
                result.add(rs.getString("ROL_ID"));
            }
        });
        return result;
    }


    @Override
    public void saveOrgRole(final String orgId, final String[] rolIds) {
		
	}

    @Override
    public List<Organization> getSubOrgById(String id) {
		throw new UnsupportedOperationException();
    }

    @Override
	public Long getSubOrgByParentId(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<OrganizationRule> getOrgRules(String type) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Long getOrgRules(String source, String target) {
		throw new UnsupportedOperationException();
	}
    
    @Override
	public List<Organization> countLeafOrgnizationEmp(String orgId){
    	StringBuffer sql = new StringBuffer();
    	sql.append("select a.org_id ,a.org_type"); //该类型的单位id和名称
    	sql.append(",a.org_name");
    	sql.append(",b.cnt "); //统计该单位下人员数量
    	sql.append("from auth_orgnization A");
    	sql.append(" LEFT JOIN (");
    	// For each direct child of orgId, this counts the child's sub-organizations plus the
    	// employees whose company, department or post is that child. UNION removes duplicate
    	// pairs, so an employee whose company and department are the same child is counted once. A
    	// child with nothing to count gets NULL for cnt through the LEFT JOIN.
    	sql.append("select node_parent as org_id ,count(*) as cnt");
    	sql.append(" FROM (");
    	sql.append("select org_id as node");
    	sql.append(",org_parent_id as node_parent");
    	sql.append(" from auth_orgnization");
    	sql.append(" where org_parent_id in (");
    	sql.append("select org_id");
    	sql.append(" from auth_orgnization");
    	sql.append(" where org_parent_id = ?)");
    	sql.append(" union ");
    	sql.append("select emp_id as node");
    	sql.append(",emp_company_id as node_parent");
    	sql.append(" from auth_org_employee ");
    	sql.append(" where emp_company_id in (");
    	sql.append("select org_id");
    	sql.append(" from auth_orgnization");
    	sql.append(" where org_parent_id = ?)");
    	sql.append(" union ");
    	sql.append("select emp_id as node");
    	sql.append(",emp_department_id as node_parent");
    	sql.append(" from auth_org_employee ");
    	sql.append(" where emp_department_id in (");
    	sql.append("select org_id");
    	sql.append(" from auth_orgnization");
    	sql.append(" where org_parent_id = ?)");
    	sql.append(" union ");
    	sql.append("select emp_id as node");
    	sql.append(",emp_post_id as node_parent");
    	sql.append(" from auth_org_employee ");
    	sql.append(" where emp_post_id in (");
    	sql.append("select org_id");
    	sql.append(" from auth_orgnization");
    	sql.append(" where org_parent_id = ?)");
    	sql.append(") t");
    	sql.append(" GROUP BY node_parent) B ");
    	sql.append(" ON A.org_id = B.org_id");
    	sql.append(" where a.org_parent_id = ?");
    	sql.append(" and a.ORG_STATUS != '0'");
    	sql.append(" order by a.org_sort ");
    	Object[] args = null;
    	String strSql = sql.toString();
    	// For the root case, each "org_parent_id = ?" becomes "org_parent_id is null". args stays
    	// null, so no parameters are bound. "!= '0'" does not match the pattern and stays
    	// unchanged.
    	if(orgId==null || "".equals(orgId) || "0".equals(orgId)){
    		 strSql = strSql.replaceAll("= \\?", "is null");
    	}else{
    		// The five placeholders all take orgId, in the order they appear in the SQL.
    		args = new Object[]{orgId,orgId,orgId,orgId,orgId};
    	}
    	final List<Organization> orgList = new ArrayList<Organization>();
    	getJdbcTemplate().query(strSql, args, new RowCallbackHandler()
        {
			public void processRow(ResultSet rs) throws SQLException {
				Organization org = new Organization();
				org.setObjId(rs.getString("org_id"));
				org.setType(rs.getString("org_type"));
				org.setName(rs.getString("org_name"));
				// JDBC getInt returns 0 for SQL NULL, so a child missing from B counts as 0 and is
				// flagged a leaf.
				int cnt = rs.getInt("cnt");
				if (cnt>0)org.setIsLeaf(false);
				else org.setIsLeaf(true);
				orgList.add(org);
			}
        });
    	return orgList;
	}
    @Override
	public List<Organization> getAllSubOrgById(String orgId) {
		return null;
	}

	@Override
	public List<Organization> countLeafOrgnizationRole(String orgId) {
		StringBuffer sql = new StringBuffer();
		sql.append("select a.org_id ,a.org_type");
		sql.append(",a.org_name");
		sql.append(",b.cnt ");
		sql.append("from auth_orgnization A");
		sql.append(" LEFT JOIN (");
		// Same shape as the employee count, but a child's count is its sub-organizations plus the
		// rows in auth_role whose org_id is that child.
		sql.append("select node_parent as org_id ,count(*) as cnt");
		sql.append(" FROM (");
		sql.append("select org_id as node");
		sql.append(",org_parent_id as node_parent");
		sql.append(" from auth_orgnization");
		sql.append(" where org_parent_id in (");
		sql.append("select org_id");
		sql.append(" from auth_orgnization");
		sql.append(" where org_parent_id = ?)");
		sql.append(" union ");
		sql.append("select rol_id as node");
		sql.append(",org_id as node_parent");
		sql.append(" from auth_role");
		sql.append(" where org_id in (");
		sql.append("select org_id");
		sql.append(" from auth_orgnization");
		sql.append(" where org_parent_id = ?)");
		sql.append(") t");
		sql.append(" GROUP BY node_parent) B ");
		sql.append(" ON A.org_id = B.org_id");
		sql.append(" where a.org_parent_id = ?");
		sql.append(" and a.ORG_STATUS != '0'");
		sql.append(" order by a.ORG_SORT ");
		Object[] args = null;
		String strSql = sql.toString();
		if(orgId==null || "".equals(orgId) || "0".equals(orgId)){
			strSql = strSql.replaceAll("= \\?", "is null");
		}else{
			// Three placeholders here, each bound to orgId.
			args = new Object[]{orgId,orgId,orgId};
		}
		final List<Organization> orgList = new ArrayList<Organization>();
		getJdbcTemplate().query(strSql, args, new RowCallbackHandler()
		{
			public void processRow(ResultSet rs) throws SQLException {
				Organization org = new Organization();
				org.setObjId(rs.getString("org_id"));
				org.setType(rs.getString("org_type"));
				org.setName(rs.getString("org_name"));
				int cnt = rs.getInt("cnt");
				if (cnt>0)org.setIsLeaf(false);
				else org.setIsLeaf(true);
				orgList.add(org);
			}
		});
		return orgList;
	}
    
    
}
