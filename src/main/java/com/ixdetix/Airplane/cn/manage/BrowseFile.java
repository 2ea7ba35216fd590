package com.ixdetix.Airplane.cn.manage;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * 浏览本地文件
 */
public class BrowseFile implements BiZhi{

	/**
	 * Each call replaces this list, and getFileName appends to whichever list is current.
	 */
	static ArrayList<String> list;

	public static ArrayList<String> getAllList() {
		list = new ArrayList<String>();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			File[] files = path.listFiles();
			getFileName(files);
		}
		return list;
	}
	
	public static ArrayList<String> getAppList() {
		list = new ArrayList<String>();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = new File(LOCAl_PATH);
			File[] files = path.listFiles();
			getFileName(files);
		}
		return list;
	}

	private static void getFileName(File[] files) {
		if (files != null) {// 先判断目录是否为空，否则会报空指针
			for (File file : files) {
				if (file.isDirectory()) {
					getFileName(file.listFiles());
				} else {
					String name = IMAGE_FILE + file.getAbsolutePath();
					list.add(name);
				}
			}
		}
	}
}
