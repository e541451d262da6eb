/*
 * Gadget manager whose operations all come from the generic base manager. Its gadget DAO is
 * required, so the Spring context fails to start without a gadgetDaoHibernate bean.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.auth.dao.GadgetDao;
import com.obvario.srplatform.auth.domain.Gadget;
import com.obvario.srplatform.auth.manager.GadgetManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class GadgetManagerImpl extends
		BaseManagerImpl<Gadget> implements GadgetManager {

	@Autowired(required = true)
	@Qualifier("gadgetDaoHibernate")
	private GadgetDao gadgetDaoHibernate;
}
