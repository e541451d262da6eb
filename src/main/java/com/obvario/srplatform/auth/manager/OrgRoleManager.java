package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.OrgRole;

/**
 * 部门与角色关联关系
 * 
 */
public interface OrgRoleManager extends BaseManager<OrgRole> {

}
