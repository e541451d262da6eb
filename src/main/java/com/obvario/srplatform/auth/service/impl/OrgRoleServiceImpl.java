/*
 * Spring service for OrgRole records whose operations all come from BaseGenericServiceImpl; it
 * adds no methods of its own and only holds an optionally injected OrgRoleManager.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.auth.domain.OrgRole;
import com.obvario.srplatform.auth.manager.OrgRoleManager;
import com.obvario.srplatform.auth.service.OrgRoleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrgRoleServiceImpl extends BaseGenericServiceImpl<OrgRole> implements OrgRoleService {

	@Autowired(required = false)
	private OrgRoleManager orgRoleManager;

}
