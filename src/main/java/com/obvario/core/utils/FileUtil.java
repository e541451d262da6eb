/*
 * Wraps java.io.File to create a directory tree or to build a File handle from a path.
 */
package com.obvario.core.utils;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 创建目录（包括上级目录）；目录已存在时什么也不做
	 */
	public static File mkdirs(String path) throws IOException {
		File dir = new File(path);
		// A path that exists as a plain file fails both checks, so it ends in the IOException.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot create directory " + path);
		}
		return dir;
	}

	public static File getDirectory(String path) {
		return new File(path);
	}
}
