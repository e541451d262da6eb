package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.Department;

/**
 * 部门management接口
 * 
 */
public interface DepartmentManager extends BaseManager<Department> {

}
