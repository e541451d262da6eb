package com.obvario.srplatform.common.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 删除文件, 文件不存在时不做任何事
	 * 
	 * @param path 文件路径
	 * @return 是否删除了文件
	 */
	public static boolean delete(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}
}
