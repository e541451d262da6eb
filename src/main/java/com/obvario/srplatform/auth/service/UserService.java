package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.core.utils.Page;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.vo.AuthUserRoleVo;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.List;

import javax.mail.MessagingException;
import javax.servlet.http.HttpServletRequest;

/**
 * User service on the generic CRUD base. findIndexMenuInfo takes menuTypeId as varargs, so it can
 * be called with none, one or several type ids. updateResetPassword declares mail, IO and template
 * exceptions besides Exception.
 */
public interface UserService extends BaseGenericService<User> {
	/**
	 * 查询登录后所显示的菜单
	 * 
	 * @param userId
	 *            用户ID
	 * @param menuTypeId
	 *            菜单类型ID
	 * @return
	 */
	public List<Menu> findIndexMenuInfo(String userId, String... menuTypeId);

	/**
	 * 根据员工信息创建用户账号
	 * 
	 * @param userDomain
	 * @throws Exception
	 */

	public User createUser(User userDomain) throws Exception;

	/**
	 * 用户锁定功能
	 * 
	 * @param ids
	 */
	public void updateLockOrUnlock(String[] ids);

	/**
	 * 用户锁定
	 * 
	 * @param id
	 */
	public void updateLock(String id);

	/**
	 * 用户解锁
	 * 
	 * @param id
	 */
	public void updateUnlock(String id);

	/**
	 * 用户重置密码。
	 * 
	 * @param id
	 * @throws Exception
	 * @throws MessagingException
	 * @throws TemplateException
	 * @throws IOException
	 */
	public User updateResetPassword(String id) throws MessagingException,
			IOException, TemplateException, Exception;

	/**
	 * 用户授权
	 * 
	 * @param id
	 * @param roleIds
	 */
	public void updateUserAuthRole(String id, String[] roleIds);

	/**
	 * 根据用户编号 查询用户自主授权的角色
	 * 
	 * @param userId
	 * @return
	 */
	public List<Role> getSelfRoleByUserId(String userId);

	/**
	 * employeeId is a String; the method declares IllegalAccessException besides Exception.
	 */
	public void updateBindOrNotEmployeeByUser(String userId, String employeeId)
			throws IllegalAccessException, Exception;

	/**
	 * Takes an array of user ids, like updateLockOrUnlock.
	 */
	public void removeUsersByIds(String[] ids);

	/**
	 * 查询在线用户
	 * 
	 * @return
	 */
	public Page<User> findOnlineUser(Page<User> page,
			HttpServletRequest request);

	/**
	 * 修改自己的个人密码
	 * 
	 * @param oldPsw
	 * @param newPsw
	 * @return
	 */
	public boolean updateMyPsw(String oldPsw, String newPsw);

	/**
	 * 由用户名获取用户信息
	 * 
	 * @param userName
	 * @return
	 */
	public User getUserByUsName(String userName);

	/**
	 * 获取用户拥有的角色
	 * 
	 * @param userId
	 * @return
	 */
	public List<AuthUserRoleVo> getUserRoleByUserId(String userId);

	/**
	 * 由管理员为用户分配角色
	 */
	public void authUserRoleByManager(String userId, String[] selectRole);
}
