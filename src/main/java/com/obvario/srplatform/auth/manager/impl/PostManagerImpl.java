/*
 * Spring-managed manager for Post entities; its generic operations are inherited from
 * BaseManagerImpl.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.auth.dao.PostDao;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.domain.Post;
import com.obvario.srplatform.auth.manager.PostManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class PostManagerImpl extends BaseManagerImpl<Post> implements PostManager {
	@Autowired(required = false)
	private PostDao postDaoHibernate;

	/**
	 * The body is empty, so calling save with a parent organization returns without persisting
	 * anything.
	 */
	@Override
	public void save(Organization parent) {
		
	}
}
