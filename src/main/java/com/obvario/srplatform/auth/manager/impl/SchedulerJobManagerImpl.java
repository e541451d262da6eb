/*
 * Wraps a Quartz Scheduler supplied by the caller to add, list, inspect, reschedule, pause, resume
 * and delete cron-driven jobs. Jobs and triggers are addressed by name-and-group pairs. Listing
 * walks every trigger group and joins each trigger to its job detail, producing one ordered map
 * per trigger. Error handling differs by method: adding reports success as a boolean, listing and
 * editing rethrow unchecked exceptions, reading returns whatever map was filled, and pause, resume
 * and delete swallow exceptions.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.auth.dao.SchedulerJobDao;
import com.obvario.srplatform.auth.domain.SchedulerJob;
import com.obvario.srplatform.auth.manager.SchedulerJobManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.ListOrderedMap;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

/**
 * 计划任务
 */
@Repository
public class SchedulerJobManagerImpl extends BaseManagerImpl<SchedulerJob> implements SchedulerJobManager {

	@Autowired(required = true)
    @Qualifier("schedulerJobDaoHibernate")
    private SchedulerJobDao schedulerJobDaoHibernate;

	/**
     * 添加批处理事物
     */
    public boolean addJobTrigger(Scheduler scheduler, String jobName, String jobGroupName, String jobClass, String description,String triggerName,String triggerGroupName,String cronExpression) {
    	// The job class is loaded by name. Any exception, such as an unknown class, an unparsable
    	// cron expression or a job that already exists, turns the result into false with no
    	// further detail.
    	boolean result = false;
    	try {
    		JobDetail job = new JobDetail(jobName, jobGroupName, Class.forName(jobClass));
        	job.setDescription(description);
        	CronTrigger trigger = new CronTrigger(triggerName,triggerGroupName);
			trigger.setCronExpression(cronExpression);
    		scheduler.scheduleJob(job, trigger);
    		result = true;
		} catch (Exception e) {
			result = false;
		}
        return result;
    }
    
    /**
     * 列出所有的批处理事物
     */
	public List listJobTrigger(Scheduler scheduler) {
		List listJobTrigger = new ArrayList();
		ListOrderedMap map = new ListOrderedMap();
		try {
			String[] triggerGroupNames = scheduler.getTriggerGroupNames();
			for(int i=0;i<triggerGroupNames.length;i++){
				String[] triggerNames = scheduler.getTriggerNames(triggerGroupNames[i]);
				for(int j=0;j<triggerNames.length;j++){
					// Each trigger is looked up by name within its group and joined to the job it
					// fires. A job with two triggers therefore appears twice in the list.
					Trigger trigger = scheduler.getTrigger(String.valueOf(triggerNames[j]),triggerGroupNames[i]);
					JobDetail jobDetail = scheduler.getJobDetail(trigger.getJobName(), trigger.getJobGroup());
					map = new ListOrderedMap();
					map.put("jobname", jobDetail.getName());
					map.put("jobgroupname", jobDetail.getGroup());
					map.put("jobclass", jobDetail.getJobClass().getName());
					map.put("jobdescription", jobDetail.getDescription());
					// Triggers that are not cron triggers get a null cron expression instead of
					// failing the cast.
					map.put("cronexpression", trigger instanceof CronTrigger ? ((CronTrigger)trigger).getCronExpression() : null);
					// The state is the scheduler's trigger-state value for that trigger.
					map.put("state", scheduler.getTriggerState(triggerNames[j], triggerGroupNames[i]));
					listJobTrigger.add(map);
				}
			}
		} catch (Exception e) {
			// Any failure stops the whole listing; no partial list is returned.
			throw new IllegalStateException(e);
		}
		return listJobTrigger;
	}

	/**
	 * 读取单个批处理事物
	 */
	public Map detailJobTrigger(Scheduler scheduler, String triggerName,String triggerGroupName) {
		Map map = new HashMap();
		try {
			// The cast assumes a cron trigger. A missing trigger, a wrong trigger type or a lookup
			// failure is swallowed below, leaving the map empty or only partly filled.
			CronTrigger trigger = (CronTrigger)scheduler.getTrigger(triggerName,triggerGroupName);
			JobDetail jobDetail = scheduler.getJobDetail(trigger.getJobName(), trigger.getJobGroup());
			map.put("jobname", jobDetail.getName());
			map.put("jobgroupname", jobDetail.getGroup());
			map.put("jobclass", jobDetail.getJobClass().getName());
			map.put("jobdescription", jobDetail.getDescription());
			map.put("cronexpression", trigger.getCronExpression());
		} catch (Exception e) {
		}
		return map;
	}

	/**
	 * 编辑批处理事物
	 */
	public void editJobTrigger(Scheduler scheduler, String triggerName,String triggerGroupName, String cronExpression) {
		try {
			// Changes the fetched trigger's expression, then replaces the stored trigger under the
			// same name and group. A non-cron trigger fails the cast and comes back as
			// IllegalArgumentException.
			CronTrigger trigger = (CronTrigger)scheduler.getTrigger(triggerName,triggerGroupName);
			trigger.setCronExpression(cronExpression);
			scheduler.rescheduleJob(triggerName,triggerGroupName,trigger);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 暂停批处理事物
	 */
	public void pauseJobTrigger(Scheduler scheduler, String jobName,String jobGroupName) {
		try {
			// Pauses every trigger of the named job. Exceptions are ignored, so the caller cannot
			// tell whether the pause took effect.
			scheduler.pauseJob(jobName, jobGroupName);
		} catch (Exception e) {
		}
	}

	/**
	 * 恢复批处理事物
	 */
	public void resumeJobTrigger(Scheduler scheduler, String jobName,String jobGroupName) {
		try {
			scheduler.resumeJob(jobName, jobGroupName);
		} catch (Exception e) {
		}
	}

	/**
	 * 删除批处理事物
	 */
	public void deleteJobTriggers(Scheduler scheduler, String jobName,String jobGroupName) {
		try {
			// Removing the job also removes the triggers attached to it. Exceptions are ignored
			// here as well.
			scheduler.deleteJob(jobName, jobGroupName);
		} catch (Exception e) {
		}
	}
}
