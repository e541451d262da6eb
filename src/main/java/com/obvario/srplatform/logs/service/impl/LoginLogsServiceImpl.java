/*
 * Login log service that inherits the generic operations and forwards the login analysis call
 * unchanged to the login log manager, which builds the per-day counts.
 */
package com.obvario.srplatform.logs.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.logs.domain.LoginLogs;
import com.obvario.srplatform.logs.manager.LoginLogsManager;
import com.obvario.srplatform.logs.service.LoginLogsService;

import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户登录日志Service层访问接口实现
 * 
 */
@Service
public class LoginLogsServiceImpl extends BaseGenericServiceImpl<LoginLogs> implements
    LoginLogsService {

  @Autowired(required = false)
  private LoginLogsManager loginLogsManager;

  @Override
  public List<ListOrderedMap> findLoginAnalysisByUserId(int days, String userId)
      throws Exception {
    // Arguments and exceptions pass through as they are. The manager is optional at injection
    // time, so it must be wired for this call to work.
    return loginLogsManager.findLoginAnalysisByUserId(days, userId);
  }

}
