package com.obvario.core.utils.locator;

import com.obvario.core.context.FrameBeanFactory;

/**
 * DAO 定位器：按 bean 名称（见 ContextUtils.getDaoKey）取得 DAO
 */
public class DaoLocator {

	public Object getEntityDao(String daoKey) {
		return FrameBeanFactory.getBean(daoKey);
	}
}
