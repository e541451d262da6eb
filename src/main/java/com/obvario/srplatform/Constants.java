/*
 * Static values read across the platform. CONFIGPATH and CONFIGXMLFILE are not final, so any code
 * can reassign them while the program runs.
 */
package com.obvario.srplatform;

/**
 * Holder for system-wide constants.
 */
public class Constants {

	/**
	 * 账号默认有效期
	 */
	public static final int USR_PERIOD_OF_VALIDITY = 12;
	public static final String STRING_DELIMITER = ",";
	/**
	 * 用户初始密码
	 */
	public static final String initialPWD = "111111";

	public static final String RESOURCE_URL = "url";
	public static final String RESOURCE_FUNCTION = "method";
	public static final String RESOURCE_COMPONENT = "3";

	/** 配置信息所在路径 */
	public static String CONFIGPATH = "/";
	/** 配置信息所在文件的名称 */
	public static String CONFIGXMLFILE = "icon.xml";
}
