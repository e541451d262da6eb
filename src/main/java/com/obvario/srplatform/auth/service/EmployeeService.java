package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.srplatform.auth.domain.Employee;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.vo.AuthUserRoleVo;

import java.util.List;

/**
 * Employee service on the generic CRUD base. saveEmployee takes usName and usEmail each as one
 * String, while removeEmpByIds takes an array of ids. Tree building and both save methods may
 * throw any Exception.
 */
public interface EmployeeService extends BaseGenericService<Employee> {
	/**
	 * 获取组织机构关联员工树
	 * 
	 * @param tree
	 * @return String
	 * @throws Exception
	 */
	public String getOrgEmployeeTree(DHtmlTree tree) throws Exception;

	/**
	 * 保存员工信息、及绑定组织机构、角色、岗位
	 * 
	 * @param employee
	 * @param orgId
	 * @param usName
	 * @throws Exception
	 */
	public void saveEmployee(Employee employee, String orgId, String usName,
			String usEmail) throws Exception;

	/**
	 * 根据用户保存员工信息
	 * 
	 * @param employee
	 * @param sourceUserId
	 * @throws Exception
	 */

	public void saveEmployeeByUser(Employee employee, String sourceUserId)
			throws Exception;

	/**
	 * 删除员工关联信息
	 * 
	 * @param ids
	 */
	public void removeEmpByIds(String[] ids);

	/**
	 * 获取员工直接所属机构
	 * 
	 * @param empId
	 * @return org
	 */
	public Organization getDirectOrgByEmp(String empId);

	/**
	 * 为分配角色搜集数据
	 * 
	 * @param userOrgId
	 * @return
	 */
	public List<AuthUserRoleVo> getAuthUserRoleVoForAdd(String userOrgId);

}
