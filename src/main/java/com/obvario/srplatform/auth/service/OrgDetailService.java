/*
 * Binds the generic base service to OrgDetail without adding any methods.
 */
package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.auth.domain.OrgDetail;

public interface OrgDetailService extends BaseGenericService<OrgDetail> {

}
