/*
 * Empties the app cache folder or its private "webview" folder by deleting everything inside while
 * keeping the folder itself.
 */
package com.evdera.shop.utlis;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

	// 清除内部缓存
	public static void cleanInternalCache(Context context) {
		deleteFiles(context.getCacheDir());
	}

	// 清除webview数据
	public static void cleanApp_webview(Context context) {
		deleteFiles(context.getDir("webview", Context.MODE_PRIVATE));
	}

	// 删除文件夹下的内容，保留文件夹本身
	private static void deleteFiles(File directory) {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Recursing first empties a subfolder so delete can succeed; for a file, listFiles
			// gives null and the call returns at once.
			deleteFiles(file);
			file.delete();
		}
	}
}
