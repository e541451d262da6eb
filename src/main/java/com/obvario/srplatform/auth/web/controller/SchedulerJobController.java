/*
 * Exposes SchedulerJob under /SchedulerJobController.do through the generic base controller, with
 * no handler of its own; a new instance serves each request and SchedulerJob model attributes are
 * held in the session.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.auth.domain.SchedulerJob;
import com.obvario.srplatform.auth.service.SchedulerJobService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@Scope(value = "request")
@SessionAttributes(types=SchedulerJob.class)
@RequestMapping("/SchedulerJobController.do")
public class SchedulerJobController extends
		AnnotationMultiController<SchedulerJob> {
	/**
	 * Unlike the optional injections elsewhere, this one is required, so context startup fails
	 * without a bean named schedulerJobServiceImpl.
	 */
	@Autowired(required = true)
	@Qualifier("schedulerJobServiceImpl")
	private SchedulerJobService schedulerJobService;

}
