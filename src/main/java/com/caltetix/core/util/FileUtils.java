/*
 * Small file helpers: resolving a file inside a directory that is created on demand, and closing
 * streams while swallowing close errors.
 */
package com.caltetix.core.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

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
			// mkdirs also creates any missing parent directories.
			folder.mkdirs();
		}
		return new File(folder, fileName);
	}

	/**
	 * 关闭流或连接,null时不做事;关闭失败只打印
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null)
				closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
