package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Post;

/**
 * 岗位信息Manager接口
 * 
 */
public interface PostManager extends BaseManager<Post> {

	/**
	 * 根据组织机构保存岗位信息
	 * 
	 * @param organization
	 *            组织机构
	 */
	public void save(Organization organization);
}
