/*
 * Service interface for District records: children of a parent, top-level districts and the latest
 * update time, on top of BaseManager.
 */
package com.obvario.srplatform.baseData.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.baseData.domain.District;

import java.util.Date;
import java.util.List;

public interface DistrictManager extends BaseManager<District> {
	public List<District> getSubDistricts(String parentId);

	public List<District> findTopDistricts();

	public Date getLastUpdateTime() throws Exception;
}
