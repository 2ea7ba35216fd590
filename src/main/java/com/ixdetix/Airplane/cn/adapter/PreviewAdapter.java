/*
 * Fills the shared item layout from AppInfo beans, whose icons are already loaded drawables.
 * Unlike the category and hot adapters, nothing here goes through the ImageLoader.
 */
package com.ixdetix.Airplane.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetix.Airplane.cn.R;
import com.ixdetix.Airplane.cn.bean.AppInfo;

import java.util.ArrayList;

/**
 * One cell per installed app: its icon and its label, as on a home screen.
 */
public class PreviewAdapter extends ListBaseAdapter<AppInfo> {

	public PreviewAdapter(Context context, ArrayList<AppInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated only when no recycled view is handed in. Icon and label are both
		// set on every call, so a reused cell shows its new app.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item, parent, false);
		}
		AppInfo info = list.get(position);
		((ImageView) convertView.findViewById(R.id.iv)).setImageDrawable(info.icon);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(info.name);
		return convertView;
	}
}
