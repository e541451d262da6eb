/*
 * Service for SSO-to-local user mappings per system; create and delete report success as boolean.
 */
package com.obvario.srplatform.casconfig.service;

import com.quavevel.core.dto.CasMapping;

import java.util.List;

public interface CasMappingService {
	List<CasMapping> list();

	boolean createMappingCas(String ssoUserId, String localUserId, String sysId);

	boolean deleteMappingCas(String userName, String sysId);
}
