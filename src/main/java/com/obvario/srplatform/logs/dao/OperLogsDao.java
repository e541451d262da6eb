package com.obvario.srplatform.logs.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.logs.domain.OperLogs;

import java.util.List;

/**
 * 操作日志数据库访问借口定义
 * 
 */
public interface OperLogsDao extends BaseGenericDao<OperLogs> {

	/**
	 * 删除指定用户操作日志
	 * @param selectedUsers 用户列表
	 */
	public void deleteOperLogsDaoByUsers(List<User> selectedUsers);

	/**
	 * 删除用户操作日志
	 * @param userIds 用户Ids数组
	 */
	public void deleteOperLogsByUserIds(String[] userIds);
}
