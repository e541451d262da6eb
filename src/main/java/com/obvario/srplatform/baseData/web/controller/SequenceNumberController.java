/*
 * Controller for SequenceNumber built on AnnotationMultiController. Its one working handler reads
 * bizName and sequenceNo from the request and passes them to the service's updateCurSn.
 */
package com.obvario.srplatform.baseData.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.baseData.domain.SequenceNumber;
import com.obvario.srplatform.baseData.service.SequenceNumberService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

public class SequenceNumberController extends AnnotationMultiController<SequenceNumber> {
	
	/**
	 * Not required, so this field is null when no SequenceNumberService bean exists.
	 */
	@Autowired(required=false)
	private SequenceNumberService sequenceNumberService;
	
	public void getAndUpdateCurSn() throws Exception{
	}

	public void getAndUpdateCurSnWithLength() throws Exception{
	}
	
	/**
	 * Both parameters are passed as received, including null when absent.
	 */
	public void updateCurSn(HttpServletRequest request) throws Exception{
		String bizName = request.getParameter("bizName");
		String sequenceNo = request.getParameter("sequenceNo");
		sequenceNumberService.updateCurSn(bizName, sequenceNo);
	}
}
