/*
 * Spring-managed manager for Department entities; its operations come from the generic
 * BaseManagerImpl.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.auth.dao.DepartmentDao;
import com.obvario.srplatform.auth.domain.Department;
import com.obvario.srplatform.auth.manager.DepartmentManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class DepartmentManagerImpl extends BaseManagerImpl<Department> implements DepartmentManager  {
	/**
	 * Injection is optional, so the field stays null when the context has no DepartmentDao bean.
	 */
	@Autowired(required = false)
	private DepartmentDao departmentDaoHibernate;

}
