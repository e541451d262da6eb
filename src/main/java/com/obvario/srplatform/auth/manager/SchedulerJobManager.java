package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.SchedulerJob;

import java.util.List;
import java.util.Map;

import org.quartz.Scheduler;

/**
 * SchedulerJobManager
 * 
 */
public interface SchedulerJobManager extends BaseManager<SchedulerJob> {
	/**
	 * 添加JOB和触发器
	 * 
	 * @param sched
	 *            调度器
	 * @param jobName
	 *            Job名称
	 * @param jobGroup
	 *            Job组
	 * @param triggerName
	 *            Trigger名称
	 * @param triggerGroup
	 *            Trigger组
	 * @param jobClass
	 *            Job实现类
	 * @param cron
	 *            时间表达式
	 * @param description
	 *            描述
	 * @return 如果成功则true
	 */
	public boolean addJobTrigger(Scheduler sched, String jobName, String jobGroup, String jobClass, String description, String triggerName,
			String triggerGroup, String cron);

	/**
	 * 获取Job信息
	 * 
	 * @param sched
	 *            调度器
	 * @return Job信息
	 */
	public List listJobTrigger(Scheduler sched);

	/**
	 * 获取JOB详细信息
	 * 
	 * @param sched
	 *            调度器
	 * @param triggerName
	 *            Trigger名称
	 * @param triggerGroup
	 *            Trigger组
	 * @return 该JOB的详细信息
	 */
	public Map detailJobTrigger(Scheduler sched, String triggerName, String triggerGroup);

	/**
	 * 修改一个任务的触发时间
	 * 
	 * @param triggerName
	 *            触发器名
	 * @param triggerGroup
	 *            触发器组
	 * @param quartzCron
	 *            时间表达式
	 */
	public void editJobTrigger(Scheduler sched, String triggerName, String triggerGroup, String quartzCron);

	/**
	 * 暂停一个任务
	 * 
	 * @param triggerName
	 *            触发器名
	 * @param triggerGroup
	 *            触发器组
	 */
	public void pauseJobTrigger(Scheduler sched, String triggerName, String triggerGroup);

	/**
	 * 重新开始任务
	 * 
	 * @param triggerName
	 *            触发器名
	 * @param triggerGroup
	 *            触发器组
	 */
	public void resumeJobTrigger(Scheduler sched, String triggerName, String triggerGroup);

	/**
	 * 删除一个任务
	 * 
	 * @param triggerName
	 *            触发器名
	 * @param triggerGroup
	 *            触发器组
	 */
	public void deleteJobTriggers(Scheduler sched, String triggerName, String triggerGroup);
}
