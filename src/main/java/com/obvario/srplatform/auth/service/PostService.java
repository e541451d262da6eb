/*
 * Binds the generic base service to Post without adding any methods.
 */
package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.auth.domain.Post;

public interface PostService extends BaseGenericService<Post> {

}
