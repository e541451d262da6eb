package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.UserDeskTopGadget;

import java.util.List;

/**
 * 用户与桌面小挂件关联信息Manager接口
 * 
 */
public interface UserDeskTopGadgetManager extends BaseManager<UserDeskTopGadget> {
	/**
	 * 更新用户桌面小挂件
	 * 
	 * @param deskTopGadgets
	 *            用户桌面小挂件列表
	 */
	public void updateDeskTopOrder(List<UserDeskTopGadget> deskTopGadgets);

	/**
	 * 根据用户Id查询用户的桌面小挂件
	 * 
	 * @param userId
	 *            用户Id
	 * @return 用户桌面小挂件列表
	 */
	public List<UserDeskTopGadget> findUserGadgets(String userId);
}
