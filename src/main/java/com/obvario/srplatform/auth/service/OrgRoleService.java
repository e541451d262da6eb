/*
 * Binds the generic base service to OrgRole without adding any methods.
 */
package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.auth.domain.OrgRole;

public interface OrgRoleService extends BaseGenericService<OrgRole> {

}
