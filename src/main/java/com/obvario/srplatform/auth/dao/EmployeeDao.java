/*
 * Data access for Employee records, adding an untyped list lookup by organization id and a removal
 * that takes an array of employee ids.
 */
package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.Employee;

import java.util.List;

public interface EmployeeDao extends BaseGenericDao<Employee> {

	public List findCurrentOrgnizationEmployee(String organizationId);

	/**
	 * 删除员工的角色关联
	 * 
	 * @param employeeIds
	 *            员工ID
	 */
	public void delEmpByIds(String[] employeeIds);

}
