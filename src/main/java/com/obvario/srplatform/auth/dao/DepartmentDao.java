/*
 * Data access for Department records, using only the generic DAO operations.
 */
package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.Department;

public interface DepartmentDao extends BaseGenericDao<Department> {

}
