package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.SchedulerJob;

/**
 * 负责Hibernate操作的类
 */
public interface SchedulerJobDao extends BaseGenericDao<SchedulerJob> {
}
