/*
 * Looks up users and the data tied to them, such as their organization, their roles and the
 * conflicting roles of an organization, through HQL on the base class's Hibernate templates.
 * Single-result lookups take the first match and return null when nothing matches. List lookups
 * return whatever the query finds. findUserByEmployeeIds binds an id array as a named parameter
 * list inside a session callback.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.UserDao;
import com.obvario.srplatform.auth.domain.ConflictRole;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.User;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository()
public class UserDaoHibernate extends BaseGenericDaoHibernate<User> implements UserDao {

	/* 
	 * @see com.obvario.srplatform.auth.dao.UserDao#findIndexMenuInfo(java.lang.String, java.lang.String[])
	 */
	public List<Menu> findIndexMenuInfo(String objId, String... sysFlag) {
		return null;
	}

	/* 
	 * @see com.obvario.srplatform.auth.dao.UserDao#userAuthRole(java.lang.String, java.lang.String[])
	 */
	public void userAuthRole(String userId, String[] rolesIds) {}

	/* 
	 * @see com.obvario.srplatform.auth.dao.UserDao#findConflictRoleByOrg(java.lang.String)
	 */
	public List<ConflictRole> findConflictRoleByOrg(String orgId) {
		// Returns the ConflictRole entries whose organization id equals orgId, read through the
		// cache template.
		return this.getHibernateCacheTemplate().find("from ConflictRole cr where cr.org.objId=?", orgId);
	}

	/* 
	 * @see com.obvario.srplatform.auth.dao.UserDao#findOrgByUserId(java.lang.String)
	 */
	public Organization findOrgByUserId(String userId) {
		// Navigates from user to employee to organization in one select. Implicit path joins are
		// inner joins, so a user without an employee, or whose employee has no organization,
		// yields no row and therefore null.
		List<Organization> orglist = this.getHibernateCacheTemplate().find("select u.emp.org from User u where u.objId=?", userId);
		
		 return orglist.isEmpty() ? null : orglist.get(0);
	}

	/* 
	 * @see com.obvario.srplatform.auth.dao.UserDao#getSelfRoleByUserId(java.lang.String)
	 */
	public List<Role> getSelfRoleByUserId(String objId) {
		// Selecting the roles collection path returns the user's roles as one flat list, which is
		// empty for an unknown user.
		return (List<Role>) this.getHibernateTemplate().find("select u.roles from User u where u.objId=?", objId);
	}

	/* 
	 * @see com.obvario.srplatform.auth.dao.UserDao#getExtendRoleByRoles(java.util.List)
	 */
	public List<Role> getExtendRoleByRoles(List<Role> roles) {
		return null;
	}

	/* 
	 * @see com.obvario.srplatform.auth.dao.UserDao#findUserByEmployee(java.lang.String)
	 */
	public User findUserByEmployee(String employeeId) {
		
		 // Matches users by their employee's objId. When several users share one employee, only
		 // the first is returned.
		 final List<User> userList = this.getHibernateCacheTemplate().find("from User u where u.emp.objId=?", employeeId);
		 
		 return userList.isEmpty() ? null : userList.get(0);
	}
	
	/* 
	 * @see com.obvario.srplatform.auth.dao.UserDao#getUserByUsName(java.lang.String)
	 */
	public User getUserByUsName(String usName){
		
		String hql = "select u from User u where u.usName = ? ";
		
		// No user with this name gives null. With several matches the first is returned.
		List userList = this.getHibernateTemplate().find(hql, usName);
		return userList.isEmpty() ? null : (User) userList.get(0);
	}

	/*
	 * 获取管理者用户
	 * @see com.obvario.srplatform.auth.dao.UserDao#getManagerUser(java.lang.String, java.lang.String)
	 */

	public User getManagerUser(String comId,String userType) {
		
		// userType is compared with usrIsAdmin and comId with the employee's company, so the
		// binding order must stay userType first, then comId. Returns the first matching user, or
		// null.
		String hql = "from User u where u.usrIsAdmin=? and u.emp.company.objId = ?";
		
		List<User> list = this.getHibernateTemplate().find(hql,new Object[]{userType,comId});
		
		if(list!=null&&list.size()>0)
			return list.get(0);
		else
			return null;
	}
	
	/*
	 * 得到组织里的用户
	 * @see com.obvario.srplatform.auth.dao.UserDao#getUserByOrgId(java.lang.String)	
	 */
	public List<User> getUserByOrgId(String orgId) {
		
		// The same id is bound twice, so a user matches whether orgId is the company or the
		// department of their employee.
		String hql = "from User as u where u.emp.company.objId = ? or u.emp.department.objId = ? ";
		
		return (List<User>) this.getHibernateTemplate().find(hql,new Object[]{orgId,orgId});
	}

	
	@SuppressWarnings("unchecked")
	public List<User> findUserByEmployeeIds(final String[] ids) { 
		
		// setParameterList expands "(:ids)" to one placeholder per id, so three ids give three
		// placeholders. It needs a Session, which is why the query runs in a callback instead of
		// the template's find.
		return (List<User>) this.getHibernateTemplate().execute(new HibernateCallback(){

			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				
				String hql = " from User u where u.emp.objId in (:ids) ";

				return session.createQuery(hql).setParameterList("ids",ids).list();
			}
		});
	}
	
	
}
