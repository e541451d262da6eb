/*
 * Binds the generic base service to Gadget and adds one per-user list query,
 * getNotAtDesktopGadget.
 */
package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.auth.domain.Gadget;

import java.util.List;

public interface GadgetService extends BaseGenericService<Gadget> {
	public List<Gadget> getNotAtDesktopGadget(String userID);
}
