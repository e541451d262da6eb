/*
 * Per-user desktop gadget service: it saves a new display order for a list of gadget rows and
 * reads one user's gadgets. Each method only delegates to one of two required DAOs.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.auth.dao.UserDeskTopGadgetDao;
import com.obvario.srplatform.auth.domain.UserDeskTopGadget;
import com.obvario.srplatform.auth.manager.UserDeskTopGadgetManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

/**
 * Domain:UserDeskTopGadget Manager Implementation
 */
@Repository
public class UserDeskTopGadgetManagerImpl extends BaseManagerImpl<UserDeskTopGadget> implements UserDeskTopGadgetManager{
	
    /**
     * Both DAOs are required, so startup fails if either bean is missing; order updates go through
     * the JDBC one and reads through the Hibernate one.
     */
    @Autowired(required = true)
    @Qualifier("userDeskTopGadgetDaoHibernate")
    private UserDeskTopGadgetDao userDeskTopGadgetDaoHibernate;/*该注解表明该dao采用hibernate查询数据*/
    @Autowired(required = true)
    @Qualifier("userDeskTopGadgetDaoJDBC")
    private UserDeskTopGadgetDao userDeskTopGadgetDaoJDBC;/*该注解表明该dao采用jdbc查询数据*/
    
	/**
	 * 保存order数据
	 * @param userDeskTopGadgetList list
	 */
	@Override
	public void updateDeskTopOrder(List<UserDeskTopGadget> userDeskTopGadgetList) {
		userDeskTopGadgetDaoJDBC.updateDeskTopOrder(userDeskTopGadgetList);
	}
	/**
	 * 获取用户桌面图表列表
	 * @param userId 用户ID
	 * @return list
	 */
	public List<UserDeskTopGadget> findUserGadgets(String userId){
		return userDeskTopGadgetDaoHibernate.findUserGadgets(userId);
	}
}
