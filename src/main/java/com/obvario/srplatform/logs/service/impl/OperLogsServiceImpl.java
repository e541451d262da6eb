package com.obvario.srplatform.logs.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.logs.domain.OperLogs;
import com.obvario.srplatform.logs.service.OperLogsService;

import org.springframework.stereotype.Service;

/**
 * 操作日志Service层访问接口实现
 * 
 */
@Service
public class OperLogsServiceImpl extends BaseGenericServiceImpl<OperLogs> implements
    OperLogsService {

}
