/*
 * Manages employees: it lists an organization's employees, deletes employees along with their
 * users' operation and login logs, and finds the nearest organization an employee belongs to. The
 * employee and user DAOs are field-injected. The two log DAOs are looked up by bean name through
 * FrameBeanFactory on first use and cached.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.auth.dao.EmployeeDao;
import com.obvario.srplatform.auth.dao.UserDao;
import com.obvario.srplatform.auth.domain.Employee;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.manager.EmployeeManager;
import com.obvario.srplatform.logs.dao.LoginLogsDao;
import com.obvario.srplatform.logs.dao.OperLogsDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class EmployeeManagerImpl extends BaseManagerImpl<Employee> implements EmployeeManager {
	
	/**
	 * Cached log DAOs stay null until the matching getter first resolves them, so code should call
	 * the getters.
	 */
	private LoginLogsDao  loginLogsDao = null ;
	private OperLogsDao  operLogsDao = null ;
	
    public LoginLogsDao getLoginLogsDao() {
    	if(loginLogsDao == null ) {
    		loginLogsDao = (LoginLogsDao)FrameBeanFactory.getBean("loginLogsDaoHibernate");
    	}
        return loginLogsDao;
    }

    public OperLogsDao getOperLogsDao() {
    	if(operLogsDao == null ) {
    		operLogsDao = (OperLogsDao)FrameBeanFactory.getBean("operLogsDaoHibernate");
    	}
        return operLogsDao;
    }
	
	@Autowired(required = false)
	@Qualifier("userDaoHibernate")
	private UserDao userDaoHibernate;
	
	/**
	 * Unlike the optional user DAO, required = true makes context startup fail when no
	 * employeeDaoHibernate bean exists.
	 */
	@Autowired(required = true)
	@Qualifier("employeeDaoHibernate")
	private EmployeeDao employeeDaoHibernate;


	public List<Employee> findCurrentOrgnizationEmployee(String orgId) {
		return employeeDaoHibernate.findCurrentOrgnizationEmployee(orgId);
	}

	/**
	 * Deletes the employee rows first. It then finds users linked to the same employee ids, and
	 * that user list drives both log deletions.
	 */
	public void delEmpByIds(String[] ids) {
		employeeDaoHibernate.delEmpByIds(ids);
		//查询员工对应的用户
		List<User> userList=userDaoHibernate.findUserByEmployeeIds(ids);
		//删除用户操作日志
        getOperLogsDao().deleteOperLogsDaoByUsers(userList);
        
        //删除用户登录日志
        getLoginLogsDao().deleteLoginLogsByUsers(userList);
        
	}

	/**
	 * Picks the most specific unit: the post if set, else the department, else the company. For
	 * example, an employee with no post but a department gets the department.
	 */
	public Organization getDirectOrgByEmp(String empId) {
		Employee emp = employeeDaoHibernate.get(empId);
		return emp.getPost() != null ? emp.getPost() : 
			emp.getDepartment() != null ? emp.getDepartment() : emp.getCompany();
	}


}
