package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.OrganizationRule;

import java.util.List;

/**
 * 部门信息表接口
 * 
 */
public interface OrganizationManager extends BaseManager<Organization> {
	/**
	 * 组织机构重建Manager
	 */
	public void intOrgnizationCache();

	/**
	 * 查询子组织机构，包括1级的
	 * 
	 * @param orgId
	 *            组织机构id
	 * @return List<Organization>
	 */
	public List<Organization> findChildOrgnization(String orgId);

	/**
	 * 根据组织机构ID获取当前拥有的组织机构规则
	 * 
	 * @param type
	 *            组织机构类型
	 * @return 返回组织机构规则的列表 List
	 */
	public List<OrganizationRule> getOrgRules(String type);

	/**
	 * 校验组织机构拥有的规则
	 * 
	 * @param source
	 *            上级组织机构类型
	 * @param target
	 *            下级组织机构类型
	 * @return 如果校验成功，返回true，否则，返回false
	 */
	public boolean validateOrgRule(String source, String target);

	/**
	 * 
	 * 根据组织id获取部门岗位机构角色职责
	 * 
	 * @param orgId
	 *            组织id
	 * @return 0为Role,1为岗位名称,2为上级id,3为组织机构名
	 */
	public String[] findOrgDepartmentPost(String orgId);

	/**
	 * 统计叶节点组织机构的数量
	 * 
	 * @param orgId
	 *            组织机构ID
	 * @return 返回叶节点组织机构数量
	 */
	public List<Organization> countLeafOrgnizationRole(String orgId);

	/**
	 * 获取下级组织机构数量
	 * 
	 * @param parentId
	 *            上级id
	 * @return 下级组织机构数量
	 */
	public Long getSubOrgByParentId(String parentId);

	/**
	 * 获取直接下级组织机构
	 * 
	 * @param orgId
	 *            组织id
	 * @return 直接下级组织机构对象集合
	 */
	public List<Organization> getSubOrgById(String orgId);

	/**
	 * 获得本身组织机构及以下的所有组织机构
	 * 
	 * @param org
	 *            组织机构(包含本身组织机构及以下直接组织机构)
	 * @param type
	 *            组织机构类型
	 * @return 组织机构对象
	 */
	public Organization getLastSuperOrg(Organization org, String type);

	/**
	 * 删除组织机构及其下级组织，同时删除其关联信息（岗位，部门，机构，岗位-角色关联信息）
	 * 
	 * @param orgIds
	 *            组织id数组
	 */
	public void deleteOrg(String[] orgIds);

	/**
	 * 根据组织机构id获取所有下级组织机构
	 * 
	 * @param orgId
	 *            组织机构id
	 * @return 所有下级组织机构的List
	 */
	public List<Organization> getAllSubOrgById(String orgId);

	/**
	 * 获取当前组织机构所属的根级组织机构。
	 * 如果当前组织机构没有父机构，及返回该组织机构，如果有父机构，则向上遍历到没有父机构的组织。如果orgId无效，则直接通过userId检索。
	 * 
	 * @param orgId
	 *            组织机构主键
	 * @param orgType
	 *            组织机构类型
	 * @return Organization
	 */
	public Organization getTopOrg(String orgId, String orgType);

	/**
	 * 变换父级组织机构
	 * 
	 * @param orgId
	 *            需要改变组织机构的id
	 * @param oldParentId
	 *            原部分id
	 * @param newParentId
	 *            新部分id
	 */
	public void changeParent(String orgId, String oldParentId, String newParentId);

	/**
	 * 根据标记查询组织机构信息
	 * 
	 * @param flag
	 *            机构简称
	 * @return 根据标记位查找机构，如果不存在，返回null
	 */
	public List<Organization> getOrganizationBySpeciaFlag(String flag);

	/**
	 * 根据部门id获取角色信息
	 * 
	 * @param orgId
	 *            部门id
	 * @return role列表
	 */
	public List<String> getOrgRoleByOrgId(String orgId);

	/**
	 * 保存组织机构与角色关联信息
	 * 
	 * @param orgId
	 *            组织机构id
	 * @param roleIds
	 *            可操作的角色id数组
	 */
	public void saveOrgRole(String orgId, String[] roleIds);

	/**
	 * 级联删除组织机构(某个部门时，级联删除与该部门及细层部门所有相关数据，该部门图标变成矩形)
	 * 
	 * @param syscodes
	 *            当前组织机构赋值编号
	 */
	public void destroyOrg(String[] syscodes);

	/**
	 * 级联删除组织机构(某个部门时，级联删除与该部门及细层部门所有相关数据，该部门图标变成矩形)
	 * 
	 * @param syscode
	 *            赋值编码
	 */
	public void destroyOrg(String syscode);
}
