/*
 * Data access for Post records, using only the generic DAO operations.
 */
package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.Post;

public interface PostDao extends BaseGenericDao<Post> {
}
