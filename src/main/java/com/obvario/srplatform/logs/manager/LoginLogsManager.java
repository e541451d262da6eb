package com.obvario.srplatform.logs.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.logs.domain.LoginLogs;

import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;

/**
 * 用户登录日志Manager层接口定义
 * 
 */
public interface LoginLogsManager extends BaseManager<LoginLogs> {
	/**
	 * 获得登录日志统计分析
	 * @param days 查询天数
	 * @param userId 用户ID
	 * @return 按日期统计的登录次数
	 * @throws Exception 
	 */
	public List<ListOrderedMap> findLoginAnalysisByUserId(int days, String userId) throws Exception;
}
