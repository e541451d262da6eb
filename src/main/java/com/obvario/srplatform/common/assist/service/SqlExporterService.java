package com.obvario.srplatform.common.assist.service;

import java.util.List;

public interface SqlExporterService {
	/**
	 * 获取所有表名
	 * @param domain
	 * @return
	 */
	public List getModuls(String domain);
	
	/**
	 * 获取所有表记录
	 * @param domain
	 * @param module
	 * @return
	 */
	public List getRecords(String domain,String module);
}
