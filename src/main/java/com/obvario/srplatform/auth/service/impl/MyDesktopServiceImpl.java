package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.auth.domain.MyDesktop;
import com.obvario.srplatform.auth.service.MyDesktopService;

import org.springframework.stereotype.Service;

/**
 * 首页我的桌面实现类
 *
 */
@Service
public class MyDesktopServiceImpl extends BaseGenericServiceImpl<MyDesktop> implements MyDesktopService {


}
