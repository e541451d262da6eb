package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.User;

import java.util.List;

/**
 * 用户信息Manager接口
 * 
 */
public interface UserManager extends BaseManager<User> {
	/**
	 * 查询当前用户特征参数，如果用户下有多个角色取SN最小的一个角色标记。
	 * 如果不存在管理员角色，则，最小特征值乘以10，以保证与默认特征值不重复，特征值乘以100为数据归属权益码
	 * 
	 * @param userId
	 *            用户id
	 * @return Character
	 */
	public Character getUserType(String userId);

	/**
	 * 根据员工ID检索对应的用户信息
	 * 
	 * @param employeeId
	 *            员工Id
	 * @return 用户信息
	 */
	public User findUserByEmployee(String employeeId);

	/**
	 * 传入用户名和密码，创建新用户，内外皆可用
	 * 
	 * @param username
	 *            用户名
	 * @param email
	 *            邮箱
	 * @return
	 */
	public User createUserByName(String username, String email);

	/**
	 * inner 根据用户ID查询最新登录时间
	 * 
	 * @param userid
	 *            用户id
	 * @return 如果存在返回最新登录时间，如果不存在返回当前时间
	 */
	public String getLatestLoginTime(String userid);

	/**
	 * 批量锁定解锁(已锁定->解锁，未锁定->锁定)
	 * 
	 * @param userIds
	 */
	public void lockOrUnlock(String[] userIds);

	/**
	 * 锁定用户
	 * 
	 * @param userId
	 */
	public void lock(String userId);

	/**
	 * 解锁用户
	 * 
	 * @param userId
	 */
	public void unlock(String userId);

	/**
	 * 获取登陆成功页左侧菜单集
	 * 
	 * @param userId
	 * @param sysFlag
	 *            系统标识
	 * @return
	 */
	public List<Menu> findIndexMenuInfo(String userId, String... sysFlag);

	/**
	 * 对用户进行角色分配
	 * 
	 * @param userId
	 *            用户id
	 * @param roleIds
	 *            角色id数组
	 */
	public void userAuthRole(String userId, String roleIds[]);

	/**
	 * 拆分角色之间的冲突, 如果位斥为1
	 * 
	 * @param userId
	 *            用户id
	 * @param roleIds
	 *            角色id数组
	 */
	public void checkRolesConflict(String userId, String roleIds[]);

	/**
	 * 根据用户ID查询该用户拥有全部角色
	 * 
	 * @param userId
	 *            用户ID
	 * @return 提取该用户拥有的角色信息
	 */
	public List<Role> getRoleByUserId(String userId);

	/**
	 * 根据用户ID查询该用户拥有的自身角色
	 * 
	 * @param userId
	 *            用户ID
	 * @return 提取该用户拥有的自身角色信息
	 */
	public List<Role> getSelfRoleByUserId(String userId);

	/**
	 * 根据角色继承特性分割用户拥有的角色
	 * 
	 * @param roles
	 *            用户拥有全部角色，包括继承角色
	 * @return 用户拥有的继承角色
	 */
	public List<Role> getExtendRoleByRoles(List<Role> roles);

	/**
	 * 根据员工表主键删除用户
	 * 
	 * @param ids
	 */
	public void delUsersByIds(String[] ids);

	/**
	 * 根据用户名与密码获取用户信息
	 * 
	 * @param userId
	 *            用户ID
	 * @param userpsw
	 *            密码
	 * @return 如果为空，返回null
	 */
	public User checkPsw(String userId, String userpsw);

	/**
	 * 根据用户名查询用户信息
	 * 
	 * @param username
	 *            用户名
	 * @return 用户信息
	 */
	public User getUserByUsName(String username);

	/**
	 * 后台用户登录
	 * 
	 * @param comId
	 *            公司id
	 * @param userType
	 *            用户类型
	 * @return 如果为空，返回null
	 */
	public User getManagerUser(String comId, String userType);

}
