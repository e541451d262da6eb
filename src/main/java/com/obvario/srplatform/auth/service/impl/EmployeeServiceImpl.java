/*
 * Serves employee operations for the auth module. It builds an organization tree for the current
 * user from child organizations plus that organization's employees. It saves an employee under a
 * company, department or post chosen by the organization's type code. For a new employee given a
 * user name, it also creates a login user and sends a registration email before saving. Other
 * methods link an employee to an existing user, or pass removal and lookup calls to
 * EmployeeManager.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.utils.DHtmlTreeUtils;
import com.obvario.plugin.acegi.AuthenticationHelper;
import com.obvario.srplatform.auth.domain.Company;
import com.obvario.srplatform.auth.domain.Department;
import com.obvario.srplatform.auth.domain.Employee;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Post;
import com.obvario.srplatform.auth.domain.Role;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.manager.EmployeeManager;
import com.obvario.srplatform.auth.manager.OrganizationManager;
import com.obvario.srplatform.auth.manager.ResourceManager;
import com.obvario.srplatform.auth.manager.RoleManager;
import com.obvario.srplatform.auth.manager.UserManager;
import com.obvario.srplatform.auth.service.EmployeeService;
import com.obvario.srplatform.auth.vo.AuthUserRoleVo;
import com.obvario.srplatform.common.utils.WordToSpell;
import com.obvario.srplatform.mail.domain.EmailMessage;
import com.obvario.srplatform.mail.service.MailService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 员工服务类
 */
@Service
public class EmployeeServiceImpl extends BaseGenericServiceImpl<Employee> implements EmployeeService {

	@Autowired(required = false)
	private RoleManager roleManager;
	@Autowired(required = true)
	@Qualifier("employeeManagerImpl")
	private EmployeeManager employeeManager;
	@Autowired(required = true)
	@Qualifier("organizationManagerImpl")
	private OrganizationManager orgManager;
	@Autowired(required = true)
	@Qualifier("userManagerImpl")
	private UserManager userManager;
	@Autowired(required = true)
	@Qualifier("resourceManagerImpl")
	private ResourceManager resourceManager;
	/**
	 * This mail service sends the registration email in saveEmployee.
	 */
	@Autowired(required = true)
	@Qualifier("attachmentMailServiceImpl")
	private MailService mailService;

	/**
	 * 获得人员树
	 * 
	 * @param dhtmlTree
	 * @return
	 * @throws Exception
	 */
	public String getOrgEmployeeTree(DHtmlTree dhtmlTree) throws Exception {
		List nodeList = new ArrayList();
		User user = AuthenticationHelper.getCurrentUser(true);
		String roleOrgId = null;
		// 补充组织的id
		if (dhtmlTree.getId() == null || dhtmlTree.getId().equals("") || dhtmlTree.getId().equals("0")) {
			if (!user.getUsrIsAdmin().equals(User.USER_TYPE_ADMIN)) {
				if (user.getEmp() == null) {
					// A non-admin user without an employee record has no company to start from, so
					// the tree cannot be built.
					throw new RuntimeException("the user does not belong to a employee yet!");
				} else {
					roleOrgId = user.getEmp().getCompany().getObjId();

				}
			}
		} else {
			roleOrgId = dhtmlTree.getId();
		}
		// The child organizations are added first and the employees of the same organization
		// second, and both lists are passed to DHtmlTreeUtils.getTree in that order.
		nodeList.add(orgManager.findChildOrgnization(roleOrgId));
		nodeList.add(employeeManager.findCurrentOrgnizationEmployee(roleOrgId));
		if ("listTop".equals(dhtmlTree.getAction())) {
			// For the "listTop" action the node id is reset to "0" before rendering, after
			// roleOrgId has already been chosen.
			dhtmlTree.setId("0");
		}
		return DHtmlTreeUtils.getTree(dhtmlTree, nodeList, null, null);

	}

	/**
	 * 保存员工
	 */
	public void saveEmployee(Employee employee, String orgId, String usName, String usEmail) throws Exception {
		if (employee.getName() != null) {
			// The short spelling is derived from the name with WordToSpell.string2Alpha, so it is
			// recomputed on every save.
			employee.setShortSpellName(WordToSpell.string2Alpha(employee.getName()));
		}
		Organization org = get(orgId, Organization.class);
		// Type "1" is treated as a company and the organization itself becomes the company. With
		// type "2" it becomes the department, and the company comes from
		// orgManager.getLastSuperOrg(org, "1").
		if ("1".equals(org.getType())) {
			employee.setCompany((Company) org);
			employee.setDepartment(null);
			employee.setPost(null);
		} else if ("2".equals(org.getType())) {
			employee.setCompany((Company) orgManager.getLastSuperOrg(org, "1"));
			employee.setDepartment((Department) org);
			employee.setPost(null);
		} else {
			// Any other type is cast to Post, and the company and department come from
			// getLastSuperOrg with "1" and "2". A type that matches none of these casts fails with
			// ClassCastException.
			employee.setCompany((Company) orgManager.getLastSuperOrg(org, "1"));
			employee.setDepartment((Department) orgManager.getLastSuperOrg(org, "2"));
			employee.setPost((Post) org);
		}
		// A user is created only for a new employee (null objId) whose usName is not blank, so
		// edits never create extra users.
		if (employee.getObjId() == null) {
			if (!usName.trim().equals("")) {
				User user = userManager.createUserByName(usName, employee.getEmail());
				user.setEmp(employee);
				// Both sides of the link are set: the user points to the employee, and the
				// employee's users collection holds the user.
				employee.getUsers().add(user);

				// 邮件处理
				EmailMessage emailMessage = new EmailMessage();
				emailMessage.setTo(new String[] { user.getEmail() });
				emailMessage.setSubject(messageSource.getMessage("srplatform.auth.user.register.subject"));
				emailMessage.setTemplateName(messageSource.getMessage("srplatform.auth.user.register.template"));
				Map<String, Object> model = new HashMap<String, Object>();
				model.put("user", user);

				emailMessage.setTemplateMap(model);
				// The email is sent here, before save(employee) at the end, so it goes out even if
				// that save then fails.
				mailService.sendMessage(emailMessage);
			}
		}
		save(employee);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obvario.srplatform.auth.service.EmployeeService# saveEmployeeByUser(com.obvario.srplatform.auth.domain.Employee, java.lang.String)
	 */
	public void saveEmployeeByUser(Employee employee, String sourceUserId) throws Exception {
		// The employee is saved first, so it is persisted before the loaded user is pointed at it.
		save(employee);
		User user = get(sourceUserId, User.class);
		user.setEmp(employee);
	}

	public void removeEmpByIds(String[] ids) {
		employeeManager.delEmpByIds(ids);
	}

	public Organization getDirectOrgByEmp(String empId) {
		return employeeManager.getDirectOrgByEmp(empId);
	}

	public List<AuthUserRoleVo> getAuthUserRoleVoForAdd(String userOrgId) {
		List<AuthUserRoleVo> voList = new ArrayList<AuthUserRoleVo>();
		List<Role> roles = roleManager.getRoleListByOrgId(userOrgId);
		for (Role role : roles) {
			AuthUserRoleVo vo = new AuthUserRoleVo();
			vo.setRole(role);
		}
		orgManager.getOrgRoleByOrgId(userOrgId);
		return null;
	}
}
