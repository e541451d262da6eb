package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.OrganizationRule;
import com.obvario.srplatform.auth.vo.OrgRoleVo;

import java.util.List;

public interface OrganizationService extends BaseGenericService<Organization> {
	public List<OrganizationRule> getOrgRuleByType(String type);

	/**
	 * Declares throws Exception, so callers must catch or rethrow it.
	 */
	public String getOwnerOrgTree(DHtmlTree tree) throws Exception;

	public List<Organization> getAllSubOrgById(String id);
	
	/**
	 * Takes an array of ids; removeDestroyOrg below also has single-id and array overloads.
	 */
	public void deleteOrg(String []delItemId); 
	
	public Organization getTopOrg(String orgId,String orgType);
	
	/**
	 * Takes orgId as one String, not an array, unlike deleteOrg.
	 */
	void saveAndChangeParent(String orgId,String oldPid,String newPid);
	
	/**
	 * Returns a list of organizations for one flag value.
	 */
	public List<Organization> getOrganizationBySpeciaFlag(String flag); 
	
	/**
	 * 获取组织机构关联的跟机构
	 * @param orgId
	 * @return
	 */
	public List<OrgRoleVo> getOrgRoleList(String orgId);
	
	/**
	 * 为组织机构关联一源角色
	 * @param ids
	 * @param orgId
	 */
	public void saveOrgRole(String[] ids,String orgId);
	
	/**
	 * 由组织机构Id为获取关联一源角色信息
	 * @param orgId
	 * @return
	 */
	public List<String> getOrgRoleByOrgId(String orgId);
	
	/**
	 * 删除机构时
	 * 1、删除员工所绑定的机构角色
	 * 2、删除员工、组织机构关联表
	 * 3、删除组织机构下所有至底子机构
	 * 4、删除组织机构与角色的关联
	 * 5、删除机构
	 * @param orgId
	 */
	public void removeDestroyOrg(String orgId);
	
	
	/**
	 * 功能说明：通过机构Id的集合来删除机构
	 * @param orgIds
	 */
	public void removeDestroyOrg(String[] orgIds);
}
