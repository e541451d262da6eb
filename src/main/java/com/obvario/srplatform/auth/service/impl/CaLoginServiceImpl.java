package com.obvario.srplatform.auth.service.impl;

import com.obvario.srplatform.auth.service.CaLoginService;

/**
 * CA登录相关性实现类
 */
public class CaLoginServiceImpl implements CaLoginService {

}
