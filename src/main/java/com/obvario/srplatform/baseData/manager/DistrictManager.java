/*
 * Service operations for District, which give the child districts of a parent, the top-level
 * districts and the latest update time.
 */
package com.obvario.srplatform.baseData.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.baseData.domain.District;

import java.util.Date;
import java.util.List;

public abstract interface DistrictManager extends BaseManager<District> {
	public abstract List<District> getSubDistricts(String parentId);

	public abstract List<District> findTopDistricts();

	public abstract Date getLastUpdateTime() throws Exception;
}
