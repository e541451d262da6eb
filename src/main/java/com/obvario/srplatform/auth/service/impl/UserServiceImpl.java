/*
 * Implements user administration on top of the generic base service. It creates users with a
 * default password and default role, resets and changes passwords, locks, unlocks and deletes
 * users, binds an employee record, assigns roles, and lists online users. Most methods delegate to
 * the injected UserManager or RoleManager and persist through the inherited save. Several methods
 * read the logged-in user from AuthenticationHelper, so they need an authenticated request
 * context. A password reset may also send a template mail through the attachment mail service.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.utils.MathUtil;
import com.obvario.core.utils.Page;
import com.obvario.core.utils.RandomGenerator;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.Employee;
import com.obvario.srplatform.auth.domain.Menu;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.exception.IllegalDatabaseDataException;
import com.obvario.srplatform.auth.manager.OrganizationManager;
import com.obvario.srplatform.auth.manager.ResourceManager;
import com.obvario.srplatform.auth.manager.RoleManager;
import com.obvario.srplatform.auth.manager.UserManager;
import com.obvario.srplatform.auth.service.UserService;
import com.obvario.srplatform.auth.vo.AuthUserRoleVo;
import com.obvario.srplatform.common.utils.SysInfo;
import com.obvario.srplatform.mail.domain.EmailMessage;
import com.obvario.srplatform.mail.service.MailService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class UserServiceImpl extends BaseGenericServiceImpl<User> implements UserService {
	
	@Autowired(required=true)
	@Qualifier("userManagerImpl")
	private UserManager userManager;
	
	@Autowired(required=true)
	@Qualifier("roleManagerImpl")
	private RoleManager roleManager;
	
	/**
	 * Optional bean, but getUserRoleByUserId calls it without a null check, so that method needs
	 * the bean to be present.
	 */
	@Autowired(required=false)
	private OrganizationManager organizationManager;
	
	@Autowired(required=true)
	@Qualifier("attachmentMailServiceImpl")
	private MailService mailService;
	
	@Autowired(required=false)
	private ResourceManager resourceManager;
	
	/**
	 * 查找用户锚点资源权限，父类资源权限，锚点标识符
	 * @param objId
	 * @param sysFlag
	 * @return
	 */
	public List<Menu> findIndexMenuInfo(String objId,String... sysFlag){
		
		// The sysFlag varargs reach the manager as a plain array, which is empty when the caller
		// gives no flags.
		return userManager.findIndexMenuInfo(objId, sysFlag);
	}

	/**
	 * 保存用户，新用户设置默认密码并添加默认角色
	 * @param user
	 * @throws Exception
	 */
	@Override
	public User createUser(User user) throws Exception {
		// A null objId marks a new user. Only then are the password, creation date and default
		// role filled in; an existing user is saved with its fields as given.
		if(user.getObjId()==null){
			// The configured default password is passed through MathUtil.encryptPassWordSHA, and
			// only that result is stored as the password.
			String password = MathUtil.encryptPassWordSHA(SysInfo.getInstance().getDefaultPassword());
			user.setPassword(password);
			user.setUsrCreatedDate(new Date());
			Role role=roleManager.getDefaultRole();
			// If no default role is configured, the user is saved with whatever roles it already
			// carries.
			if(role!=null){
				if(user.getRoles()==null){
					user.setRoles(new HashSet<Role>());
				}
				user.getRoles().add(role);
			}
		}
		save(user);
		return user;
	}

	/**
	 * 锁定用户
	 */
	public void updateLock(String objId) {
		userManager.lock(objId);
	}
	
	public void updateUnlock(String objId){
		userManager.unlock(objId);
	}

	/**
	 * 重置密码
	 * @param userId 用户Id
	 * @return
	 * @throws Exception
	 */
	@Override
	public User updateResetPassword(String userId) throws Exception {
		User user=get(userId,User.class);
		String password=SysInfo.getInstance().getDefaultPassword();
		boolean sendMessage=false;
		// With no default password configured, a random 6-character password is generated and
		// flagged for mailing. A configured default is applied silently, with no mail.
		if(password==null||"".equals(password)){
			password=RandomGenerator.randomString(6);
			sendMessage=true;
		}
		user.setPassword(MathUtil.encryptPassWordSHA(password));
		user.setUsrChangePwd(true);
		// The unhashed password is kept on the user, and that user object is what the mail
		// template receives under the key "user".
		user.setUsrPasswordInit(password);
		save(user);
		// This check runs after save(user), so the new password has already been handed to save
		// before a missing employee raises the exception.
		if(user.getEmp()==null){
			throw new IllegalDatabaseDataException(messageSource.getMessage("srplatform.auth.user.user_not_exist_employee"));
		}
		if(sendMessage){
			EmailMessage emailMessage=new EmailMessage();
			emailMessage.setTo(new String[]{user.getEmp().getEmail()});
			emailMessage.setSubject(messageSource.getMessage("srplatform.auth.user.updatePassword.subject"));
			emailMessage.setTemplateName(messageSource.getMessage("srplatform.auth.user.updatePassword.template"));
			Map<String,Object> model=new HashMap<String,Object>();
			model.put("user", user);
			emailMessage.setTemplateMap(model);
			mailService.sendMessage(emailMessage);
		}
		return user;
	}
	
	/**
	 * 给用户分配角色（附加默认角色），非管理员操作时校验角色是否冲突
	 * @param userId
	 * @param rolesIds
	 */
	@Override
	public void updateUserAuthRole(String userId,String[] rolesIds){
		// The array is one slot longer so the default role is always appended. For example,
		// ["r1","r2"] becomes ["r1","r2",defaultId].
		String[] newIds=new String[rolesIds.length+1];
		for(int i=0;i<rolesIds.length;i++){
			newIds[i]=rolesIds[i];
		}
		newIds[rolesIds.length]=roleManager.getDefaultRole().getObjId();
		User user=AuthenticationHelper.getCurrentUser(true);
		// Non-admin callers get a conflict check on the requested ids only, without the appended
		// default role, before the roles are assigned. Admins skip the check.
		if(!user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)){
			userManager.checkRolesConflict(userId,rolesIds);	//校验角色是否冲突
			userManager.userAuthRole(userId,newIds);//分配角色
		}else{
			userManager.userAuthRole(userId,newIds);
		}
		
	}

	/**
	 * 获取用户自身的角色
	 * @param userId
	 * @return
	 */
	@Override
	public List<Role> getSelfRoleByUserId(String userId) {
		return userManager.getSelfRoleByUserId(userId);
	}
	
	/**
	 * 绑定或解除用户与员工的关联
	 * 
	 * @param userId
	 * @param employeeId
	 */
	@Override
	public void updateBindOrNotEmployeeByUser(String userId,String employeeId) throws Exception {
		if(userId==null||userId.equals("")){
			throw new IllegalArgumentException("userId must not be null and \"\"");
		}
		User user=get(userId);
		if(user==null){
			throw new IllegalDatabaseDataException("userId maybe not exsist in table auth_user");//user不存在
		}
		// A null employeeId unbinds the employee. A non-null id is refused when any user, this one
		// included, is already bound to that employee.
		if(employeeId!=null){
			if(userManager.findUserByEmployee(employeeId)!=null){
				throw new IllegalAccessException(messageSource.getMessage("srplatform.auth.user.employee_exist_user"));
			}
			// Only the id is set, so the user references the existing employee row without loading
			// it.
			Employee emp=new Employee();
			emp.setObjId(employeeId);
			user.setEmp(emp);
		}else{
			user.setEmp(null);
		}
		save(user);
	}

	/**
	 * 锁定或者解锁
	 * @param ids
	 */
	@Override
	public void updateLockOrUnlock(String[] ids) {
		userManager.lockOrUnlock(ids);
	}

	/**
	 * 删除用户
	 */
	@Override
	public void removeUsersByIds(String[] ids) {
		userManager.delUsersByIds(ids);
	}
	
	public Page<User> findOnlineUser(Page<User> page,HttpServletRequest request){
		// A missing usName parameter becomes "". Because indexOf("") returns 0, that matches every
		// online user.
		String usName_search=(request.getParameter("usName")==null)?"":request.getParameter("usName");
		// The online set is kept in the servlet context under "userNames" and is shared by all
		// sessions.
		Set<User> users=(Set<User>)request.getSession().getServletContext().getAttribute("userNames");
		List<User> userList=new ArrayList<User>();
		if(users!=null &&users.size()>0){
			User[] userArray=users.toArray(new User[]{});
			for(int i=0;i<userArray.length;i++){
				if(userArray[i].getUsName().indexOf(usName_search)>-1){
					userList.add(userArray[i]);
				}
			}
		}
		// Paging is done in memory. With start 20, size 10 and 25 matches, end is 25 and the
		// sublist is (20,25). With start 30, min(30,25) gives the empty range (25,25).
		int end=Math.min(page.getStart()+page.getPageSize(),userList.size());
		return new Page<User>(page.getStart(),userList.size(),page.getPageSize(),userList.subList(Math.min(page.getStart(),end),end));
	}

	@Override
	public boolean updateMyPsw(String oldPsw, String newPsw) {
		String userId=AuthenticationHelper.getCurrentUser(true).getObjId();
		// The old password is hashed the same way as stored passwords. A null result means it did
		// not match, and nothing is changed.
		User user=userManager.checkPsw(userId,MathUtil.encryptPassWordSHA(oldPsw));
		if(user==null){
			return false;
		}
		user.setPassword(MathUtil.encryptPassWordSHA(newPsw));
		user.setUsrChangePwd(true);
		save(user,User.class);
		return true;
	}

	@Override
	public User getUserByUsName(String usName) {
		return userManager.getUserByUsName(usName);
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public List<AuthUserRoleVo> getUserRoleByUserId(String userId) {
		List<AuthUserRoleVo> result=new ArrayList<AuthUserRoleVo>();
		// The caller's company id drives both role lists below, so the current user must have an
		// employee with a company.
		String orgId= AuthenticationHelper.getCurrentUser(true).getEmp().getCompany().getObjId();
		StringBuilder sb = new StringBuilder();
		// The user's role ids are joined as "id1,id2," to mark roles as checked.
		if(userId!=null && !"".equals(userId)){
			User user=userManager.get(userId);
			if(user!=null){
				Set<Role> set=user.getRoles();
				for(Role role:set){
					sb.append(role.getObjId()+",");
				}
			}
		}
		// Roles granted to the organization come first, followed by the organization's own roles.
		// Each entry carries the role, its child resource names and the checked flag.
		List<String> roleIds=organizationManager.getOrgRoleByOrgId(orgId);
		for(String roleId:roleIds){
			AuthUserRoleVo vo=new AuthUserRoleVo();
			vo.setRole(roleManager.get(roleId));
			vo.setResourceList(roleManager.getSonResourceNameByRolId(roleId));
			// A role is marked checked when its id occurs anywhere in the joined id string.
			if(sb.toString().indexOf(roleId)>-1){
				vo.setChecked(true);
			}
			result.add(vo);
		}
		
		List<Role> roles=roleManager.getRoleListByOrgId(orgId);
		for(Role role:roles){
			AuthUserRoleVo vo=new AuthUserRoleVo();
			vo.setRole(role);
			vo.setResourceList(roleManager.getSonResourceNameByRolId(role.getObjId()));
			if(sb.toString().indexOf(role.getObjId())>-1){
				vo.setChecked(true);
			}
			result.add(vo);
		}
		
		return result;
	}


	@Override
	public void authUserRoleByManager(String userId, String[] rolIds) {
		// The user's role set is replaced wholesale by stub roles that carry only ids. A null
		// rolIds clears every role, and unlike updateUserAuthRole, no default role is added.
		User user=userManager.get(userId);
		Set<Role> set=new HashSet<Role>();
		if(rolIds!=null){
			for(String rolId:rolIds){
				Role role=new Role();
				role.setObjId(rolId);
				set.add(role);
			}
		}
		user.setRoles(set);
		userManager.save(user);
	}
}
