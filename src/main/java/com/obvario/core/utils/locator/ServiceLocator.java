/*
 * Looks up a bean by name from the framework bean factory.
 */
package com.obvario.core.utils.locator;

import com.obvario.core.context.FrameBeanFactory;

/**
 * 服务定位器：按 bean 名称（见 ContextUtils.getServiceKey）取得服务
 */
public class ServiceLocator {

	public Object locate(String key) {
		return FrameBeanFactory.getBean(key);
	}
}
