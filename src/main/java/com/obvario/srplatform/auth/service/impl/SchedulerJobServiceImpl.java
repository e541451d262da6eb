/*
 * Manages Quartz jobs and their cron triggers by passing each call to SchedulerJobManager. The
 * caller supplies the Scheduler on every call, so the service keeps no scheduler of its own.
 * Delete, pause and resume find their target by job name and group. Detail and edit find theirs by
 * trigger name and group.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.auth.domain.SchedulerJob;
import com.obvario.srplatform.auth.manager.SchedulerJobManager;
import com.obvario.srplatform.auth.service.SchedulerJobService;

import java.util.List;
import java.util.Map;

import org.quartz.Scheduler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 定时任务实现
 */
@Service
public class SchedulerJobServiceImpl extends BaseGenericServiceImpl<SchedulerJob> implements SchedulerJobService {
	/**
	 * Because the dependency is required, the context fails to start without a bean qualified
	 * "schedulerJobManagerImpl".
	 */
	@Autowired(required = true)
	@Qualifier("schedulerJobManagerImpl")
	private SchedulerJobManager schedulerJobManager;

	/**
	 * Returns whether the manager scheduled the job. The scheduler is supplied by the caller on
	 * every call.
	 */
	public boolean addJobTrigger(Scheduler scheduler, String jobName, String jobGroupName,
			String jobClass, String description, String triggerName,
			String triggerGroupName, String cronExpression) {

		return schedulerJobManager.addJobTrigger(scheduler, jobName, jobGroupName, jobClass, description,
				triggerName, triggerGroupName, cronExpression);
	}

	public void deleteJobTriggers(Scheduler scheduler, String jobName, String jobGroupName) {

		schedulerJobManager.deleteJobTriggers(scheduler, jobName, jobGroupName);

	}

	/**
	 * Returns the manager's untyped map of trigger details as it is.
	 */
	public Map detailJobTrigger(Scheduler scheduler, String triggerName, String triggerGroupName) {
		return schedulerJobManager.detailJobTrigger(scheduler, triggerName, triggerGroupName);
	}

	public void editJobTrigger(Scheduler scheduler, String triggerName, String triggerGroupName,
			String cronExpression) {
		// Changes the cron schedule of an existing trigger, identified by trigger name and group
		// rather than by job.
		schedulerJobManager.editJobTrigger(scheduler, triggerName, triggerGroupName, cronExpression);
	}

	/**
	 * Returns the manager's untyped list of jobs and triggers for the given scheduler.
	 */
	public List listJobTrigger(Scheduler scheduler) {
		return schedulerJobManager.listJobTrigger(scheduler);
	}

	public void pauseJobTrigger(Scheduler scheduler, String jobName, String jobGroupName) {

		schedulerJobManager.pauseJobTrigger(scheduler, jobName, jobGroupName);
	}

	public void resumeJobTrigger(Scheduler scheduler, String jobName, String jobGroupName) {

		schedulerJobManager.resumeJobTrigger(scheduler, jobName, jobGroupName);
	}

}
