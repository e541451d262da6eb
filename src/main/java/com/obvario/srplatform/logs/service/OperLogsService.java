package com.obvario.srplatform.logs.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.logs.domain.OperLogs;

/**
 * 操作日志Service层接口定义
 * 
 */
public interface OperLogsService extends BaseGenericService<OperLogs> {

}
