package com.obvario.srplatform.baseData.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.baseData.domain.District;

import java.util.List;

public interface DistrictService extends BaseGenericService<District> {

	public List<District> getSubDistricts(String parentID);

	public List<District> findTopDistricts();

	/**
	 * A district with no objId is created, with its code used as its ID.
	 */
	public District saveDistrict(final District district);

	/**
	 * Any failure is reported as one Exception.
	 */
	public void removeDistrict(final String districtId) throws Exception;
	
	/**
	 * 验证区域名称，编码是否重复
	 * @param name
	 * @param objId
	 * @param parentId
	 * @param code
	 * @return true 不重复 false 重复
	 */
	public boolean isUnique(String name, String objId, String parentId, String code);
}
