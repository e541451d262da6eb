/*
 * Holds the key of the attachment business-type enumeration and two of its codes. It maps a code
 * to its description through an enum service fetched from the bean factory.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.service.EnumService;

public class AttachmentEnum {
	public static final String ATT_BIZ_TYPE = "attBizType";
	public static final String ATT_BIZ_TYPE_TASKPLAN = "TASKPLAN";
	public static final String ATT_BIZ_TYPE_PROJECT = "PROJECT";

	public AttachmentEnum() {
	}

	/**
	 * Fetches the service by bean name on every call, so a bean named enumServiceImpl of type
	 * EnumService must be registered or the lookup or cast fails.
	 */
	public static String getAttBizTypeCN(String value) {
		EnumService enumService = (EnumService)FrameBeanFactory.getBean("enumServiceImpl");
		return enumService.getDescByValue(ATT_BIZ_TYPE, value);
	}
}
