package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.RoleResource;

import java.util.List;
import java.util.Map;

/**
 * Resource service on the generic CRUD base. getResourceByOrg is overloaded for an Organization or
 * an org id string, and getAuthResourceTree may throw any Exception.
 */
public interface ResourceService extends BaseGenericService<Resource> {
	/**
	 * 根据公司查询相应的资源数据
	 * 
	 * @param company
	 * @return
	 */
	public List<Resource> getResourceByOrg(Organization company);

	/**
	 * @param orgId
	 * @return
	 */
	public List<Resource> getResourceByOrg(String orgId);

	/**
	 * 查询相对资源信息 根据资源ID
	 * 
	 * @param resourceId
	 * @return
	 */
	public Map getResourceInfoById(String resourceId);

	/**
	 * 查询父菜单相对信息 根据 菜单
	 * 
	 * @param resParentId
	 * @return
	 */
	public Map getParentResInfo(String resParentId);

	/**
	 * 保存资源 及相对数据
	 * 
	 * @param resource
	 * @param menuDefault
	 * @return
	 */
	public boolean saveResource(Resource resource, String menuDefault);

	/**
	 * 根据资源ID 按条件 更新资源逻辑删除
	 * 
	 * @param delItemId
	 */
	public boolean removeResource(String delItemId);

	/**
	 * @param delItemId
	 * @return
	 */
	public List<String> getAllChild(String []delItemId);

	/**
	 * 构造自主授权资源树
	 * 
	 * @param tree
	 * @return String
	 * @throws Exception
	 */
	public String getAuthResourceTree(DHtmlTree tree) throws Exception;

	/**
	 * 由角色Id获取已存在系统资源表中所有数据
	 * 
	 * @return
	 */
	public List<RoleResource> getCheckedResource(String roleId);

	/**
	 * No-argument overload. The other getAllChild takes an id array and returns List<String>,
	 * while this one returns List<Resource>.
	 */
	public List<Resource> getAllChild();

}
