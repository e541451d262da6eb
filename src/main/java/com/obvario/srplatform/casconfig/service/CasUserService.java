/*
 * Service that lists, creates and deletes SSO users per system; create and delete return boolean.
 */
package com.obvario.srplatform.casconfig.service;

import com.quavevel.core.dto.CasUser;

import java.util.List;

public interface CasUserService {
	List<CasUser> list();

	boolean create(String objId, String ssoUserName, String password,
			String sysId);

	boolean delete(String objId);
}
