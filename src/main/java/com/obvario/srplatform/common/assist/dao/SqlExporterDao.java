package com.obvario.srplatform.common.assist.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.model.GpcBaseObject;

import java.util.List;

public interface SqlExporterDao extends BaseGenericDao<GpcBaseObject> {
	/**
	 * 获取模块列表
	 * @param domain
	 * @return
	 */
	public List getModuls(String domain);
	
	/**
	 * 获取模型信息
	 * @param domain
	 * @param module
	 * @return
	 */
	public List getRecords(String domain, String module);
}
