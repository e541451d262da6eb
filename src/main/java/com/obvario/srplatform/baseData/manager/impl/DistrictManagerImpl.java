/*
 * Queries the district tree through the district DAO: the children of a parent, the roots, and the
 * latest update time. Each method returns the DAO result without further processing.
 */
package com.obvario.srplatform.baseData.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.baseData.dao.DistrictDao;
import com.obvario.srplatform.baseData.domain.District;
import com.obvario.srplatform.baseData.manager.DistrictManager;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class DistrictManagerImpl extends BaseManagerImpl<District> implements
		DistrictManager {
	@Autowired(required = true)
	@Qualifier("districtDaoHibernate")
	private DistrictDao districtDaoHibernate;

	public List<District> getSubDistricts(String parentId) {
		return districtDaoHibernate.getSubDistricts(parentId);
	}

	public List<District> findTopDistricts() {
		// Roots are districts with no parent. DistrictServiceImpl sets objId from the code on
		// insert, so ordering by objId gives code order for districts added that way.
		String hql = "from District d where d.parent is null order by d.objId";
		return this.districtDaoHibernate.findbyHql(hql);
	}

	/**
	 * DAO exceptions propagate unchanged.
	 */
	public Date getLastUpdateTime() throws Exception {
		return this.districtDaoHibernate.getLastUpdateTime();
	}

}
