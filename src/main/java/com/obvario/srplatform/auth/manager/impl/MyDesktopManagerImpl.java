/*
 * Desktop manager whose behaviour all comes from the generic base manager typed to MyDesktop. It
 * adds only a field for an optionally injected desktop DAO.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.auth.dao.MyDesktopDao;
import com.obvario.srplatform.auth.domain.MyDesktop;
import com.obvario.srplatform.auth.manager.MyDesktopManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class MyDesktopManagerImpl  extends BaseManagerImpl<MyDesktop> implements MyDesktopManager {
	
	@Autowired(required = false)
	private MyDesktopDao myDesktopDaoHibernate;
	
}
