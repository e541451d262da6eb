/*
 * Manages districts held as a tree, with reads passed to the manager and writes done through the
 * DAO. Writes keep each parent's leaf flag in step with whether it still has children.
 */
package com.obvario.srplatform.baseData.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.baseData.dao.DistrictDao;
import com.obvario.srplatform.baseData.domain.District;
import com.obvario.srplatform.baseData.manager.DistrictManager;
import com.obvario.srplatform.baseData.service.DistrictService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class  DistrictServiceImpl extends BaseGenericServiceImpl<District> implements DistrictService {
	/**
	 * Serves the read-only tree queries.
	 */
	@Autowired(required=true)
	@Qualifier("districtManagerImpl")
	private DistrictManager districtManager;
	
	/**
	 * Handles saves, deletes, uniqueness checks and leaf-flag updates.
	 */
	@Autowired(required=true)
	@Qualifier("districtDaoHibernate")
	private DistrictDao districtDaoHibernate;

	public List<District> getSubDistricts(String parentId) {
		return districtManager.getSubDistricts(parentId);
	}

	public List<District> findTopDistricts() {
		return districtManager.findTopDistricts();
	}

	public District saveDistrict(final District district) {
		// An id that is null or empty marks a new district, which copies its code as its id, so
		// the code must be set before saving.
		if (district.getObjId() == null || "".equals(district.getObjId())) {  // 添加
			district.setIsLeaf(true);
			district.setObjId(district.getCode());  // 以编码作为ID
			districtDaoHibernate.getHibernateTemplate().save(district);
		} else {  // 修改
			
			districtDaoHibernate.save(district);
		}

		// Runs on both add and edit, so the current parent is always marked as having children.
		if (district.getParent() != null) {
			districtDaoHibernate.updateDistrictIsLeaf(district.getParent().getObjId(), false);
		}

		return district;
	}
	
	public void removeDistrict(final String objId) throws Exception {
		try {
			District district = districtDaoHibernate.getHibernateTemplate().get(District.class, objId);
			
			// Runs before the delete, so a count of 1 means this district is the parent's only
			// child and the parent becomes a leaf again.
			if (district.getParent() != null && districtDaoHibernate.getSubDistrictCount(district.getParent().getObjId()) <= 1) {
				districtDaoHibernate.updateDistrictIsLeaf(district.getParent().getObjId(), true);
			}

			districtDaoHibernate.remove(district);
			// Flushing sends the delete now, so database failures are raised inside this try.
			districtDaoHibernate.getHibernateTemplate().flush();
		} catch (Exception e) {
			// Every exception is replaced by this one message, and the original cause is not kept.
			throw new Exception("该区域被其它数据引用，不能删除！");
		}
	}
	
	/**
	 * 验证区域名称，编码是否重复
	 */
	public boolean isUnique(String name, String objId, String parentId, String code) {
		// Returns true only when both the name check and the code check pass.
		return this.districtDaoHibernate.isUnique(objId, parentId, "name", name) && this.districtDaoHibernate.isUnique(objId, parentId, "code", code);
	}

}
