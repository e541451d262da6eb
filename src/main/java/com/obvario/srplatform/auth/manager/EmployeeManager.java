package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.Employee;
import com.obvario.srplatform.auth.domain.Organization;

import java.util.List;

/**
 * 员工信息管理类接口
 * 
 */
public interface EmployeeManager extends BaseManager<Employee> {
	/**
	 * 获得当前组织机构下的所有员工
	 * 
	 * @param orgId
	 *            组织机构id
	 * @return
	 */
	public List<Employee> findCurrentOrgnizationEmployee(String orgId);

	/**
	 * 批量删除员工信息（包括对应的用户）
	 * 
	 * @param ids
	 *            人员id数组
	 */
	public void delEmpByIds(String[] ids);

	/**
	 * 获取该员工的直接组织部门 如果不存在，返回null,T_ORG_DETAIL中不存在该员工的组织部门信息也返回null
	 * 
	 * @param employeeid
	 *            员工id
	 * @return Organization
	 */
	public Organization getDirectOrgByEmp(String employeeid);
}
