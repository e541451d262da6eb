package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.auth.domain.SchedulerJob;

import java.util.List;
import java.util.Map;

import org.quartz.Scheduler;

/**
 * Every method takes the Quartz Scheduler as an argument. Triggers are addressed by name plus
 * group. addJobTrigger reports success as a boolean, while edit, delete, pause and resume return
 * nothing.
 */
public interface SchedulerJobService extends BaseGenericService<SchedulerJob> {
	/**
	 * 新增Trigger
	 * 
	 * @return boolean
	 */
	public boolean addJobTrigger(Scheduler scheduler, String jobName,
			String jobGroupName, String jobClass, String description,
			String triggerName, String triggerGroupName, String cronExpression);

	/**
	 * 查询所有Trigger
	 * 
	 * @param scheduler
	 * @return List<Map>
	 */
	public List listJobTrigger(Scheduler scheduler);

	/**
	 * 查看Trigger
	 * 
	 * @param scheduler
	 * @param triggerName
	 * @param triggerGroup
	 * @return Map
	 */
	public Map detailJobTrigger(Scheduler scheduler, String triggerName,
			String triggerGroup);


	/**
	 * 编辑Trigger
	 * 
	 * @param scheduler
	 * @param triggerName
	 * @param triggerGroup
	 * @param cron
	 */
	public void editJobTrigger(Scheduler scheduler, String triggerName,
			String triggerGroup, String cron);

	/**
	 * 删除Trigger
	 * 
	 * @param triggerName
	 */
	public void deleteJobTriggers(Scheduler scheduler, String triggerName,
			String triggerGroup);
	
	
	/**
	 * 暂停Trigger
	 * 
	 * @param triggerName
	 */
	public void pauseJobTrigger(Scheduler scheduler, String triggerName,
			String triggerGroup);
	
	/**
	 * 启动Trigger
	 * 
	 * @param triggerName
	 */
	public void resumeJobTrigger(Scheduler scheduler, String triggerName,
			String triggerGroup);
}
