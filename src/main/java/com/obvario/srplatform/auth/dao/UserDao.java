package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.ConflictRole;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.User;

import java.util.List;

public interface UserDao extends BaseGenericDao<User> {
	/**
	 * 获取主页菜单
	 * 
	 * @param userid
	 *            用户ID
	 * @param roleId
	 *            角色Id
	 * @return
	 */
	public List<Menu> findIndexMenuInfo(String userid, String... roleId);

	/**
	 * 通过用户或删除用户原有授权，添加新授权记录
	 * 
	 * @param userId
	 * @param roleIds
	 */
	public void userAuthRole(String userId, String[] roleIds);

	/**
	 * 根据员工id查找所在的组织机构
	 */
	public Organization findOrgByUserId(String userId);

	public List<ConflictRole> findConflictRoleByOrg(String organizationId);

	/**
	 * 获取处室中负责人的角色（排除了部门负责人角色）
	 * 
	 * @param userId
	 * @return
	 */
	public List<Role> getSelfRoleByUserId(String userId);

	/**
	 * 根据员工ID关联查询用户信息
	 * 
	 * @param employeeId
	 *            员工ID
	 * @return 用户信息
	 */
	public User findUserByEmployee(String employeeId);

	/**
	 * 根据终端号获取用户信息
	 * 
	 * @param userName
	 * @return
	 */
	public User getUserByUsName(String userName);

	/**
	 * 根据用户id找其负责的组织
	 * 
	 * @param comId
	 * @return
	 */
	public User getManagerUser(String comId, String userType);

	public List<User> getUserByOrgId(String orgId);

	/**
	 * 根据员工ID集合关联查询用户信息
	 * 
	 * @param employeeIds
	 *            员工ID
	 * @return 用户信息
	 */
	public List<User> findUserByEmployeeIds(String[] employeeIds);

}
