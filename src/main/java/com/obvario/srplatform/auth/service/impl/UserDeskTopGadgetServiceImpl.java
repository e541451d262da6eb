/*
 * Stores the gadgets on each user's desktop. Listing gadgets and reordering them go through the
 * gadget manager. Collapsing, closing and reopening work on the records directly, through the base
 * service or the gadget DAO. Both collaborators are required and selected by bean qualifier.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.auth.dao.UserDeskTopGadgetDao;
import com.obvario.srplatform.auth.domain.UserDeskTopGadget;
import com.obvario.srplatform.auth.manager.UserDeskTopGadgetManager;
import com.obvario.srplatform.auth.service.UserDeskTopGadgetService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 用户桌面小工具服务类
 */
@Service
public class UserDeskTopGadgetServiceImpl
		extends
		BaseGenericServiceImpl<UserDeskTopGadget>
		implements UserDeskTopGadgetService {

	@Autowired(required = true)
	@Qualifier("userDeskTopGadgetManagerImpl")
	private UserDeskTopGadgetManager userDeskTopGadgetManager;
	@Autowired(required = true)
	@Qualifier("userDeskTopGadgetDaoHibernate")
	private UserDeskTopGadgetDao userDeskTopGadgetDaoHibernate;

	public List<UserDeskTopGadget> findUserGadgets(String userId) {

		return userDeskTopGadgetManager.findUserGadgets(userId);
	}

	public void updateDeskTopOrder(
			List<UserDeskTopGadget> userDeskTopGadgetList) {
		userDeskTopGadgetManager.updateDeskTopOrder(userDeskTopGadgetList);

	}

	/**
	 * The gadget is loaded by id and the given status is written to its maxable property. No
	 * separate save call follows in this method.
	 */
	public void updateCollapseOrExpand(String objId, Character status)
			throws Exception {
		UserDeskTopGadget userDeskTopGadget = this.get(objId);
		userDeskTopGadget.setMaxable(status);

	}

	/**
	 * Closing a gadget deletes its record instead of flagging it as closed.
	 */
	public void updateCloseGadget(String objId) throws Exception {
		this.remove(objId, UserDeskTopGadget.class);

	}

	public void updateOpenAllGadGetByUser(String[] ids) throws Exception {
		// Spring's Assert throws IllegalArgumentException on a null array before the DAO is
		// reached. An empty array is allowed through.
		Assert.notNull(ids);
		userDeskTopGadgetDaoHibernate.updateOpenAllGadGetByUser(ids);
	}
}
