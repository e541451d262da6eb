/*
 * Operation log manager that adds nothing to the generic base manager. It only injects the DAO
 * bean named operLogsDaoHibernate, which must exist at startup because the dependency is required.
 */
package com.obvario.srplatform.logs.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.logs.dao.OperLogsDao;
import com.obvario.srplatform.logs.domain.OperLogs;
import com.obvario.srplatform.logs.manager.OperLogsManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

/**
 * 操作日志Manager层访问接口实现
 * 
 */
@Repository
public class OperLogsManagerImpl extends BaseManagerImpl<OperLogs> implements OperLogsManager {

	@SuppressWarnings("unused")
	@Autowired(required = true)
	@Qualifier("operLogsDaoHibernate")
	private OperLogsDao operLogsDaoHibernate;
}
