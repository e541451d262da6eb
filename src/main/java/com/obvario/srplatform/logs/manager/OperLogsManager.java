package com.obvario.srplatform.logs.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.logs.domain.OperLogs;

/**
 * 操作日志Manager层接口定义
 * 
 */
public interface OperLogsManager extends BaseManager<OperLogs> {

}
