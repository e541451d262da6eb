/*
 * Data access for District records, which form a tree through parent ids with a leaf flag per
 * district.
 */
package com.obvario.srplatform.baseData.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.baseData.domain.District;

import java.util.Date;
import java.util.List;

public abstract interface DistrictDao extends BaseGenericDao<District> {
	public abstract List<District> getSubDistricts(String parentId);

	/**
	 * Sets the stored leaf flag of one district.
	 */
	public abstract void updateDistrictIsLeaf(String districtId,
			boolean isLeaf);

	public abstract Long getSubDistrictCount(String parentId);

	/**
	 * Checks whether a property value is unique among districts under the given parent, taking
	 * objId into account.
	 */
	public abstract boolean isUnique(String objId, String parentId,
			String property, String value);

	public abstract Date getLastUpdateTime() throws Exception;
}
