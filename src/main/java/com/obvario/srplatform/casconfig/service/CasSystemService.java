/*
 * Service that creates, deletes and lists CAS systems; create and delete return boolean.
 */
package com.obvario.srplatform.casconfig.service;

import com.quavevel.core.dto.CasSystem;

import java.util.List;

public interface CasSystemService {
	boolean create(String objId, String url, String name);

	boolean delete(String id);

	List<CasSystem> list();
}
