package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.MyDesktop;

/**
 * 我的桌面Manager接口 
 */
public interface MyDesktopManager extends BaseManager<MyDesktop>{
	
}
