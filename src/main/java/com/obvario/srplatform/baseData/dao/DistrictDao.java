/*
 * Data access for District records linked by parent id: children and their count under a parent, a
 * leaf-flag update, a uniqueness check scoped to a parent, and the latest update time.
 */
package com.obvario.srplatform.baseData.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.baseData.domain.District;

import java.util.Date;
import java.util.List;

public interface DistrictDao extends BaseGenericDao<District> {
	public List<District> getSubDistricts(String parentId);

	public void updateDistrictIsLeaf(String districtId,
			boolean isLeaf);

	public Long getSubDistrictCount(String parentId);

	public boolean isUnique(String objId, String parentId,
			String property, String value);

	public Date getLastUpdateTime() throws Exception;
}
