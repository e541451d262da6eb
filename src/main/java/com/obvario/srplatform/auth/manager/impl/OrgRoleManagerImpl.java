/*
 * Organization role manager whose behaviour all comes from the generic base manager typed to
 * OrgRole. It adds only a field for an optionally injected role DAO.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.auth.dao.OrgRoleDao;
import com.obvario.srplatform.auth.domain.OrgRole;
import com.obvario.srplatform.auth.manager.OrgRoleManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class OrgRoleManagerImpl extends BaseManagerImpl<OrgRole> implements OrgRoleManager {

	@Autowired(required = false)
	private OrgRoleDao orgRoleDaoHibernate;
	
}
