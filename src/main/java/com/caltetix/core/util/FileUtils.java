package com.caltetix.core.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {
	/**
	 * 目录dir下名为fileName的文件,目录不存在时先建好
	 */
	public static File getFile(String dir, String fileName) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return new File(folder, fileName);
	}
}
