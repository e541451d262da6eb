/*
 * Implements user account operations on top of Hibernate and JDBC user DAOs: locking, role
 * assignment and conflict checks, role lookup with inheritance, deletion with log cleanup,
 * building new accounts, password checks and login-time lookup. Role resolution combines directly
 * assigned roles with roles inherited through the role manager. The two log DAOs are not injected;
 * they are fetched from the bean factory on first use and kept in fields. New users are built in
 * memory only, and persisting them is left to the caller.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.core.utils.MathUtil;
import com.obvario.core.utils.RandomGenerator;
import com.obvario.srplatform.auth.dao.UserDao;
import com.obvario.srplatform.auth.domain.ConflictRole;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.exception.RolesConflictException;
import com.obvario.srplatform.auth.manager.RoleManager;
import com.obvario.srplatform.auth.manager.UserManager;
import com.obvario.srplatform.logs.dao.LoginLogsDao;
import com.obvario.srplatform.logs.dao.OperLogsDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

/**
 * 用户信息业务实现
 */
@Repository
public class UserManagerImpl extends BaseManagerImpl<User> implements
		UserManager {

	@Autowired(required = false)
	@Qualifier("userDaoJDBC")
	private UserDao userDaoJDBC;

	@Autowired(required = false)
	@Qualifier("userDaoHibernate")
	private UserDao userDaoHibernate;

	@Autowired(required = false)
	@Qualifier("roleManagerImpl")
	private RoleManager roleManager;

	/**
	 * Filled lazily by getLoginLogsDao, so read it through that getter and not directly.
	 */
	private LoginLogsDao loginLogsDao = null;
	
	private OperLogsDao operLogsDao = null;

	/**
	 * Looks the bean up on the first call and reuses it afterwards. getOperLogsDao follows the
	 * same pattern.
	 */
	public LoginLogsDao getLoginLogsDao() {
		if (loginLogsDao == null) {
			loginLogsDao = (LoginLogsDao) FrameBeanFactory
					.getBean("loginLogsDaoHibernate");
		}
		return loginLogsDao;
	}
	
	public OperLogsDao getOperLogsDao() {
		if (operLogsDao == null) {
			operLogsDao = (OperLogsDao) FrameBeanFactory
					.getBean("operLogsDaoHibernate");
		}
		return operLogsDao;
	}
	/**
	 * 锁定用户
	 */
	@Override
	public void lock(String userId) {
		User user = userDaoHibernate.get(userId);
		user.setUsrIsLocked(true);
		userDaoHibernate.save(user);
	}
	/**
	 * 解锁用户
	 */
	@Override
	public void unlock(String userId) {
		User user = userDaoHibernate.get(userId);
		user.setUsrIsLocked(false);
		userDaoHibernate.save(user);
	}
	
	/**
	 * 根据 用户id 取得当前用户的菜单
	 * 
	 * @param objId
	 *            用户ID
	 * @param sysFlag
	 *            系统标识 属于多个系统
	 * @return List
	 */
	public List<Menu> findIndexMenuInfo(String objId, String... sysFlag) {
		return userDaoJDBC.findIndexMenuInfo(objId, sysFlag);
	}

	/**
	 * 取得角色列表进行操作
	 * 
	 * @param userId
	 *            用户id
	 * @param rolesIds
	 *            角色id
	 */
	public void userAuthRole(String userId, String[] rolesIds) {
		userDaoJDBC.userAuthRole(userId, rolesIds);
	}

	/**
	 * 检查用户授予的角色是否有冲突
	 * 
	 * @param newRolesIds
	 *            新授予角色的id数组
	 */
	public void checkRolesConflict(String userId, String[] newRolesIds) {
		// A null first slot means there is nothing to check. An empty array is not handled and
		// fails at index 0.
		if (newRolesIds[0] == null) {
			return;
		}
		// Conflict rules are taken only from the organization of the first new role.
		Role role = userDaoHibernate.get(newRolesIds[0], Role.class);
		Organization org = role.getOrg();
		List<ConflictRole> crList = userDaoHibernate
				.findConflictRoleByOrg(org.getObjId());
		List<String> newRoleIdList = Arrays.asList(newRolesIds);
		for (ConflictRole cr : crList) {
			// Each rule stores its role ids comma-separated, and the loop counts how many of them
			// are among the new ids. For rule "r1,r2,r3", the new ids {r2,r3} give a count of 2
			// and throw, while {r1,r4} give 1 and pass. Items are not trimmed, so in "r1, r2" the
			// second id never matches.
			List<String> oldRoleIdList = Arrays.asList(cr.getConRoles().split(
					","));
			int i = 0;
			for (String oldRoleId : oldRoleIdList) {

				// 在oldRoleIdList中的元素检查nwRoleIdList中是否也有，有就算作冲突
				if (newRoleIdList.contains(oldRoleId)) {
					i++;
				}
			}
			if (i >= 2) {
				// The error message carries the rule's name and its role-id list.
				throw new RolesConflictException(
						messageSource.getMessage(
								"srplatform.auth.user.userAuthRole_conflict",
								new Object[] { cr.getConName(),
										cr.getConRoles() }));
			}
		}
	}

	/**
	 * 根据用户ID获取角色（包括继承角色）
	 * 
	 * @param userId
	 *            用户ID
	 */
	public List<Role> getRoleByUserId(String userId) {
		// Inherited roles are appended to the direct-role list without removing roles the user
		// already holds directly, so that list must be modifiable.
		List<Role> roleList = getSelfRoleByUserId(userId);
		roleList.addAll(getExtendRoleByRoles(roleList));
		return roleList;
	}

	/**
	 * 补充用户的继承角色，并返回继承角色。
	 * 
	 * @param roles
	 */
	public List<Role> getExtendRoleByRoles(List<Role> roles) {
		// The set merges duplicates across the inherited roles of different roles, as decided by
		// Role's equals and hashCode.
		Set<Role> roleSet = new HashSet<Role>();
		for (Role role : roles) {
			roleSet.addAll(roleManager.getExtendRoles(role.getObjId()));
		}
		return new ArrayList<Role>(roleSet);
	}

	/**
	 * 根据用户ID（非继承）获取角色
	 */
	public List<Role> getSelfRoleByUserId(String userid) {
		return userDaoHibernate.getSelfRoleByUserId(userid);
	}

	@Override
	public Character getUserType(String userId) {
		// Returns null when no user has that id.
		List typeList = userDaoHibernate.findbyHql("select u.usrIsAdmin from User u where u.objId=?", new Object[]{userId});
		return typeList.isEmpty() ? null : (Character) typeList.get(0);
	}

	public User findUserByEmployee(String employeeId) {
		return userDaoHibernate.findUserByEmployee(employeeId);
	}

	/**
	 * Toggle the lock state of the given users
	 */
	@Override
	public void lockOrUnlock(String[] ids) {
		User user = null;
		// Each user's flag is flipped independently, so a locked user and an unlocked user passed
		// together swap states.
		for (int i = 0; i < ids.length; i++) {
			user = userDaoHibernate.get(ids[i]);
			user.setUsrIsLocked(!user.getUsrIsLocked());
			userDaoHibernate.save(user);
		}
	}

	/**
	 * Delete users by the given ids
	 */
	@Override
	public void delUsersByIds(String[] ids) {
		// delete login logs belongs to the users.
		getLoginLogsDao().deleteLoginLogsByUserIds(ids);
		// delete operate logs belongs to the users.
		getOperLogsDao().deleteOperLogsByUserIds(ids);
	
		// Users are removed one at a time, after their login and operation logs were deleted
		// above.
		for (int i = 0; i < ids.length; i++) {
			userDaoHibernate.remove(ids[i], User.class);
		}
	}
	
	/**
	 * The random 6-character password is stored as its SHA hash in password and in plain form as
	 * the initial password. Nothing is saved to the database here.
	 */
	public User createUserByName(String usName, String usEmail) {
		
		User user = null;
		String password = "";
		//6位随机密码
		password = RandomGenerator.randomString(6);
		//1.new一个user,并设置其name属性
		user = new User();
		user.setCreateTime(new Date());
		user.setUsName(usName);
		user.setEmail(usEmail);
		user.setUsrChangePwd(false);
		user.setPassword(MathUtil.encryptPassWordSHA(password));
		user.setUsrIsLocked(false);
		//保存初始密码
		user.setUsrPasswordInit(password);
		//密码有效期规则为账号创建一年后过期
		Calendar c = Calendar.getInstance();
		// The account validity and password validity both end one year after the current moment,
		// and both get the same Date instance.
		c.setTime(new Date());
		c.add(Calendar.YEAR, 1);
		Date date = c.getTime();
		user.setUsrPeriodOfValidity(date);
		user.setUsrPwdPeriodValidity(date);
		user.setUsrCreatedDate(new Date()) ;
		//2.创建用户时将默认角色赋给用户
		Role role = roleManager.getDefaultRole();
        // When no default role exists, the user's roles are left unset.
        if (role != null) {
            Set set = new HashSet();
            set.add(role);
            user.setRoles(set);
        }
		
		//.返回new的user对象
		return user;
	}
	/**
	 * 检查用户密码
	 */
	public User checkPsw(String userId, String psw) {
		User user = userDaoHibernate.get(userId,User.class);
		// The given value is compared directly with the stored password, so callers must pass it
		// in the stored form. A mismatch returns null, and a null psw throws.
		if (psw.equals(user.getPassword())) {
			return user;
		}
		return null;
	}
	@Override
	public String getLatestLoginTime(String userId) {
		// Login times are sorted newest first, and index 1 is the second newest. With three
		// records this returns the middle time; with zero or one record it returns the fixed
		// message instead.
		String hql = "select l.lgnInTime from LoginLogs l where l.user.objId=? order by lgnInTime desc";
		List result = userDaoHibernate.findbyHql(hql, new Object[] {userId});
		
		if(result.size()>1) return result.get(1).toString();
		
		return "第一次登录！";
	}
	@Override
	public User getUserByUsName(String usName) {
		return userDaoHibernate.getUserByUsName(usName);
	}
	@Override
	public User getManagerUser(String comId, String userType) {
		return userDaoHibernate.getManagerUser(comId, userType);
	}
}
