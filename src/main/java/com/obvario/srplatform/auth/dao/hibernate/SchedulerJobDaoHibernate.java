package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.SchedulerJobDao;
import com.obvario.srplatform.auth.domain.SchedulerJob;

import org.springframework.stereotype.Repository;

/**
 * 定时任务数据层
 *
 */
@Repository()
public class SchedulerJobDaoHibernate extends BaseGenericDaoHibernate<SchedulerJob> implements SchedulerJobDao {

	
}
