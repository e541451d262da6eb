package com.obvario.core;

import java.io.File;

/**
 * 框架的路径常量，启动时由 web 应用填入。
 * <p>
 * ClASSPATH is the classes folder (WEB-INF/classes/ in the web application), CONFIGPATH the sys/
 * folder beneath it and CONFIGXMLFILE the system information file there that SysInfo reads and
 * writes. ROOTPATH is the web application root; FrameBeanFactory sets it from the ServletContext
 * real path at start-up through setRootPath. Every path uses '/' and ends with '/'.
 */
public class Constants {

	/** web 应用的根路径 */
	public static String ROOTPATH;

	/** classes 目录 */
	public static String ClASSPATH;

	/** 配置信息所在路径 */
	public static String CONFIGPATH;

	/** 配置信息所在文件的名称 */
	public static String CONFIGXMLFILE = "sysinfo.xml";

	static {
		File classes = new File("");
		try {
			classes = new File(Constants.class.getProtectionDomain().getCodeSource()
					.getLocation().toURI());
		} catch (Exception e) {
			// left relative to the working directory
		}
		ClASSPATH = toDirectory(classes.getAbsolutePath());
		CONFIGPATH = ClASSPATH + "sys/";
		// WEB-INF/classes/ lies two levels under the web application root
		File root = classes.getAbsoluteFile().getParentFile();
		ROOTPATH = toDirectory((root != null && root.getParentFile() != null ? root.getParentFile()
				: classes.getAbsoluteFile()).getPath());
	}

	/**
	 * Sets ROOTPATH from the real path of the ServletContext (getRealPath("/")).
	 */
	public static void setRootPath(String realPath) {
		if (realPath != null) {
			ROOTPATH = toDirectory(realPath);
		}
	}

	private static String toDirectory(String path) {
		String p = path.replace('\\', '/');
		return p.endsWith("/") ? p : p + "/";
	}
}
