/*
 * Post DAO with no methods of its own; all persistence comes from the generic Hibernate base
 * class.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.PostDao;
import com.obvario.srplatform.auth.domain.Post;

import org.springframework.stereotype.Repository;

@Repository
public class PostDaoHibernate extends BaseGenericDaoHibernate<Post> implements
		PostDao {


	

}
