/*
 * Serves menu and permission resources. Lookups, saves and removals are passed to the resource
 * manager. getAllChild combines the children of several resource ids into a single list.
 * getAuthResourceTree fetches one resource subtree and renders it as a DHtml tree, with the same
 * root-id rules as the organization tree.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.utils.DHtmlTreeUtils;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.RoleResource;
import com.obvario.srplatform.auth.manager.ResourceManager;
import com.obvario.srplatform.auth.service.ResourceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ResourceServiceImpl extends BaseGenericServiceImpl<Resource>
		implements ResourceService {

	@Autowired(required = false)
	private ResourceManager resourceManager;

	public void initCache() {

	}

	public List<Resource> getResourceByOrg(Organization org) {
		return null;
	}

	public List<Resource> getResourceByOrg(String objId) {
		return null;
	}

	public Map getResourceInfoById(String resId) {

		return resourceManager.getResourceInfoById(resId);
	}

	public Map getParentResInfo(String resParentId) {

		return resourceManager.getParentResInfo(resParentId);
	}

	public boolean saveResource(Resource res, String menuDefault) {

		return resourceManager.saveResource(res, menuDefault);
	}

	public boolean removeResource(String resId) {

		return resourceManager.removeResource(resId);
	}

	/**
	 * Children are appended in the order of the input ids, with no duplicate check. An id found
	 * under two of the given resources appears twice, and an empty array gives an empty list.
	 */
	public List<String> getAllChild(String[] resIds) {
		List<String> list = new ArrayList<String>();
		for (String resId : resIds) {
			List<String> resChildren = resourceManager.getAllChild(resId);
			for (String resChildId : resChildren) {
				list.add(resChildId);
			}
		}

		return list;
	}

	public String getAuthResourceTree(DHtmlTree dhtmlTree) throws Exception {
		List nodeList = new ArrayList();
		String id = null;
		// A null, empty or "0" id leaves the lookup id as null, which asks the manager for the top
		// of the tree. Otherwise the expanded node's id is used.
		if (dhtmlTree.getId() != null && !dhtmlTree.getId().equals("")
				&& !dhtmlTree.getId().equals("0")) {
			id = dhtmlTree.getId();
		}
		nodeList.add(resourceManager.getAuthResourceById(id));
		// The id is reset to "0" only after the fetch, so "listTop" affects how the tree is
		// rendered, not which nodes were loaded.
		if ("listTop".equals(dhtmlTree.getAction())) {
			dhtmlTree.setId("0");
		}

		return DHtmlTreeUtils.getTree(dhtmlTree, nodeList, null, null);
	}

	public List<RoleResource> getCheckedResource(String roleId) {

		return resourceManager.getCheckedResource(roleId);
	}

	/**
	 * Unlike the array overload, this one takes no ids and returns Resource objects instead of
	 * ids.
	 */
	public List<Resource> getAllChild() {

		return resourceManager.getAllChild();

	}

}
