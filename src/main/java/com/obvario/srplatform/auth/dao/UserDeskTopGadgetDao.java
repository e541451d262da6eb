/*
 * Data access for gadgets on users' desktops: reordering them, placing gadgets by id for
 * first-time use, and listing one user's gadgets.
 */
package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.UserDeskTopGadget;

import java.util.List;

public interface UserDeskTopGadgetDao extends BaseGenericDao<UserDeskTopGadget> {
	/**
	 * 更新用户桌面近窗口排序
	 * 
	 * @param userDeskTopGadgetList
	 *            桌面控件集合
	 */
	public void updateDeskTopOrder(List<UserDeskTopGadget> userDeskTopGadgetList);

	/**
	 * 用户初次使用时候，默认把所有Gadget都放到用户桌面上
	 * 
	 * @param gadgetIds
	 *            控件ID
	 */
	public void updateOpenAllGadGetByUser(String[] gadgetIds);

	/**
	 * Looks up by user id, unlike updateOpenAllGadGetByUser, which takes no user argument.
	 */
	public List<UserDeskTopGadget> findUserGadgets(String userId);
}
