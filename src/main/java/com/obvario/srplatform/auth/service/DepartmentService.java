/*
 * Binds the generic base service to Department without adding any methods.
 */
package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.auth.domain.Department;

public interface DepartmentService extends BaseGenericService<Department> {

}
