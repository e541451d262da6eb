/*
 * Declares data access for the organization tree on top of the generic DAO. It covers listing and
 * counting sub-organizations, organization rules, reparenting and deletion, and links between
 * organizations and roles.
 */
package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.OrganizationRule;

import java.util.List;

public interface OrganizationDao extends BaseGenericDao<Organization> {
	/**
	 * Returns a list of Organization objects, not a number.
	 */
	public List<Organization> countLeafOrgnizationRole(String orgId);

	public List<Organization> countLeafOrgnizationEmp(String orgId);

	public List<OrganizationRule> getOrgRules(String type);

	/**
	 * Overload of getOrgRules taking a source and target and returning a Long rather than a rule
	 * list.
	 */
	public Long getOrgRules(String source, String target);

	public Long getSubOrgByParentId(String organizationId);

	public List<Organization> getSubOrgById(String organizationId);

	public List<Organization> getAllSubOrgById(String orgId);

	/**
	 * Takes an array, so several organizations can be deleted in one call.
	 */
	public void deleteOrg(String[] orgIds);

	/**
	 * Receives both the old and the new parent id alongside the moved organization.
	 */
	public void changeParent(String orgId, String oldParentId, String newParentId);

	/**
	 * 根据组织机构特别标识获取组织机构集合
	 * 
	 * @param specialFlag
	 * @return
	 */
	public List<Organization> getOrganizationBySpeciaFlag(String specialFlag);

	/**
	 * 根据组织机构id获取角色集合
	 * 
	 * @param organizationId
	 * @return
	 */
	public List<String> getOrgRoleByOrgId(String organizationId);

	/**
	 * 根据组织机构ID保存角色户关联关系
	 * 
	 * @param organizationId
	 * @param roleIds
	 */
	public void saveOrgRole(String organizationId, String[] roleIds);

	/**
	 * 根据组织机构ID删除组织机构表的物理删除记录，以及组织机构融合角色的物理删除记录
	 * 
	 * @param org
	 */
	public void destroyOrg(Organization org);

	/**
	 * 此查询是因为当母公司子公司部门关系到了4层关系的话，查询部门树需要查出3层，
	 * 当前的获取子部门就不能满足了，而且用那个去查子部门会导致加载时间过久 混合树需要查出第一层后，全树型结构
	 * 
	 * @param path
	 * @return
	 */
	public List<Organization> getLowerLeverOrg(String path);

}
