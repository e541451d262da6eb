/*
 * Organization detail manager whose behaviour all comes from the generic base manager typed to
 * OrgDetail. It adds only a field for an optionally injected detail DAO.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.auth.dao.OrgDetailDao;
import com.obvario.srplatform.auth.domain.OrgDetail;
import com.obvario.srplatform.auth.manager.OrgDetailManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class OrgDetailManagerImpl extends BaseManagerImpl<OrgDetail> implements OrgDetailManager {
	
	@Autowired(required = false)
	private OrgDetailDao orgDetailDaoHibernate;
}
