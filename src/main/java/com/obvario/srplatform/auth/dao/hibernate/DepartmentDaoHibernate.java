/*
 * Department DAO with no methods of its own; all persistence comes from the generic Hibernate base
 * class bound to Department.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.DepartmentDao;
import com.obvario.srplatform.auth.domain.Department;

import org.springframework.stereotype.Repository;

@Repository
public class DepartmentDaoHibernate extends
		BaseGenericDaoHibernate<Department> implements DepartmentDao {

}
