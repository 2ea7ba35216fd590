/*
 * Wraps android.util.Log with one fixed tag; every call is dropped when isTest is false.
 */
package com.ixdetix.Airplane.cn.manage;

import android.util.Log;

public class UtilsLog {
	public static boolean isTest = true;
	public static String key = "wallpager";
	
	public static void d(String value) {
		if (isTest) 
			Log.d(key,value);
	}
	
	public static void i(String value) {
		if (isTest) 
			Log.i(key,value);
	}
	
	public static void e(String value) {
		if (isTest) 
			Log.e(key,value);
	}

}
