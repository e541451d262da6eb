/*
 * Base for services that hold a command class given by setter and a DaoLocator that is created
 * with the instance and kept for its lifetime.
 */
package com.obvario.core.service.impl;

import com.obvario.core.service.BaseService;
import com.obvario.core.utils.locator.DaoLocator;

/**
 * 服务基类：命令类（实体类）及 DAO 定位器
 */
public class BaseServiceImpl implements BaseService {

	protected Class commandClass;

	private final DaoLocator daoLocator = new DaoLocator();

	public void setCommandClass(Class commandClass) {
		this.commandClass = commandClass;
	}

	public DaoLocator getDaoLocator() {
		return daoLocator;
	}
}
