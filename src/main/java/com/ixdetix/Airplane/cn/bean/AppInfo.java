package com.ixdetix.Airplane.cn.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the preview screen shows it.
 */
public class AppInfo {

	public String name;
	/**
	 * This holds a loaded Drawable, so the adapter can set it without further lookups.
	 */
	public Drawable icon;

}
