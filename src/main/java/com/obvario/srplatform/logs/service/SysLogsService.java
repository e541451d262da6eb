package com.obvario.srplatform.logs.service;

import com.obvario.core.utils.Page;
import com.obvario.srplatform.logs.domain.SysLogs;

public interface SysLogsService {

	/**
	 * 分页查询日志文件
	 * @param browseLogPath 目录名
	 * @param start 记录开始位置
	 * @param pageSize	每页显示的日志文件数量
	 * @return 日志文件分页结果
	 */
	public Page<SysLogs> findSysLogs(String browseLogPath,int start, int pageSize);
}
