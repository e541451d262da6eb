/*
 * Manages a user's desktop gadget entries: listing them by user, reordering, collapsing or
 * expanding, closing, and reopening them.
 */
package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.auth.domain.UserDeskTopGadget;

import java.util.List;

public interface UserDeskTopGadgetService extends BaseGenericService<UserDeskTopGadget> {
	public List<UserDeskTopGadget> findUserGadgets(String userId);

	public void updateDeskTopOrder(List<UserDeskTopGadget> lstTopGadgets);

	/**
	 * The entry is picked by topId, and its collapse state is passed as a single Character flag.
	 */
	public void updateCollapseOrExpand(String topId, Character collapseFlag)
			throws Exception;

	public void updateCloseGadget(String topId) throws Exception;

	public void updateOpenAllGadGetByUser(String[] ids) throws Exception;

}
