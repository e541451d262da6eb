package com.obvario.srplatform.logs.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.logs.domain.LoginLogs;

import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;

/**
 * 用户登录日志Service层接口定义
 * 
 */
public interface LoginLogsService extends BaseGenericService<LoginLogs> {

	/**
	 * 获得登录日志统计分析
	 * @param days 查询天数
	 * @param userId 用户ID
	 * @return 按日期统计的登录次数
	 * @throws Exception 
	 */
	public List<ListOrderedMap> findLoginAnalysisByUserId(int days, String userId) throws Exception;

}
