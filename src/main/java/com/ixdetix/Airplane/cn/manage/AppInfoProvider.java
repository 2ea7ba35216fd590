/*
 * Asks the package manager for every activity that answers a MAIN intent in the LAUNCHER category
 * and turns each match into an AppInfo.
 */
package com.ixdetix.Airplane.cn.manage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ixdetix.Airplane.cn.bean.AppInfo;

import java.util.ArrayList;

/**
 * 已安装的应用: the apps a launcher shows, each with its label and icon.
 */
public class AppInfoProvider {

	PackageManager pm;

	public AppInfoProvider(Context context) {
		pm = context.getPackageManager();
	}

	public ArrayList<AppInfo> getAllApps() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ArrayList<AppInfo> list = new ArrayList<AppInfo>();
		// Flag 0 asks for no extra filtering. An app with several launcher activities gives one
		// entry per activity, in the order the package manager returns them.
		for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
			AppInfo info = new AppInfo();
			// Label and icon are both loaded here, on the calling thread.
			info.name = ri.loadLabel(pm).toString();
			info.icon = ri.loadIcon(pm);
			list.add(info);
		}
		return list;
	}
}
