/*
 * Derives bean names from an entity class. For example, OrgUnit gives orgUnitDaoHibernate,
 * orgUnitManagerImpl and orgUnitServiceImpl.
 */
package com.obvario.core.utils;

import org.springframework.util.StringUtils;

/**
 * 按命名约定求实体对应的 bean 名称：首字母小写的类名加上 DaoHibernate、ManagerImpl 或 ServiceImpl。
 */
public class ContextUtils {

	public static String getDaoKey(Class clazz) {
		return StringUtils.uncapitalize(clazz.getSimpleName()) + "DaoHibernate";
	}

	public static String getManagerKey(Class clazz) {
		return StringUtils.uncapitalize(clazz.getSimpleName()) + "ManagerImpl";
	}

	public static String getServiceKey(Class clazz) {
		return StringUtils.uncapitalize(clazz.getSimpleName()) + "ServiceImpl";
	}
}
