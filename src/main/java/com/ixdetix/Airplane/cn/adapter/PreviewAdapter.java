package com.ixdetix.Airplane.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetix.Airplane.cn.R;
import com.ixdetix.Airplane.cn.bean.AppInfo;

import java.util.ArrayList;

/**
 * One cell per installed app: its icon and its label, as on a home screen.
 */
public class PreviewAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<AppInfo> list;

	public PreviewAdapter(Context context, ArrayList<AppInfo> list) {
		mContext = context;
		this.list = list;
	}

	public void update(ArrayList<AppInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item, parent, false);
		}
		AppInfo info = list.get(position);
		((ImageView) convertView.findViewById(R.id.iv)).setImageDrawable(info.icon);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(info.name);
		return convertView;
	}
}
