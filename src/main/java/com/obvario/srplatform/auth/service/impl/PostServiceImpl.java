/*
 * Saves posts, which sit under an organization parent in the same tree. Before a save, the parent
 * reference is replaced by the stored organization. After the save, the parent is marked as having
 * children and the post's level and path are filled in from it.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Post;
import com.obvario.srplatform.auth.manager.OrganizationManager;
import com.obvario.srplatform.auth.service.PostService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 岗位及虚拟节点管理
 */
@Service
public class PostServiceImpl extends BaseGenericServiceImpl<Post> implements
		PostService {
	@Autowired(required = false)
	private OrganizationManager orgnizationManager;

	private static final String ORG_TYPE_POST = "3";

	protected void onBeforeSave(Post post) {
		Organization parent = post.getParent();
		if (parent != null && parent.getObjId() != null) {
			// The parent object passed in may carry only an id, so it is reloaded to get its
			// stored leaf flag, level and path, which onAfterSave reads.
			parent = get(parent.getObjId(), parent.getClass());
			post.setParent(parent);
		}
		if (post.getObjId() == null) {

		}
	}

	@Override
	protected void onAfterSave(Post post) {
		Organization parent = post.getParent();
		if (parent != null && parent.getObjId() != null) {
			if (parent.getIsLeaf()) {
				parent.setIsLeaf(false);
				save(parent, parent.getClass());
			}
			// 设置树编码规范
			if (post.getLevel() == null || post.getPath() == null) {
				post.setLevel((short) (parent.getLevel() + 1));
				post.setPath(parent.getPath() + "#" + post.getObjId());
				save(post, post.getClass());
			}
		}
	}
}
