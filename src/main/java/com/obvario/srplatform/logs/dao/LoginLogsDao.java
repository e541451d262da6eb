/*
 * Declares data access for login log entries: a raw SQL query and bulk deletion of logs by user or
 * user id.
 */
package com.obvario.srplatform.logs.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.logs.domain.LoginLogs;

import java.util.List;

/**
 * UserLoginLogs数据库访问借口定义
 * 
 */
public interface LoginLogsDao extends BaseGenericDao<LoginLogs> {

	public List<?> findsqlByQuery(String sqlQuery);

	public void deleteLoginLogsByUsers(List<User> users);

	/**
	 * The ids are matched against each log's user objId property.
	 */
	public void deleteLoginLogsByUserIds(String[] userIds);
}
