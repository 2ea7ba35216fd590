package com.ixdetix.Airplane.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetix.Airplane.cn.R;
import com.ixdetix.Airplane.cn.bean.CategoryBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One cell per category: its thumbnail and its name.
 */
public class CategoryAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<CategoryBean> list;

	public CategoryAdapter(Context context, ArrayList<CategoryBean> list) {
		mContext = context;
		this.list = list;
	}

	public void update(ArrayList<CategoryBean> list) {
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
		CategoryBean info = list.get(position);
		ImageLoader.getInstance().displayImage(info.url, (ImageView) convertView.findViewById(R.id.iv));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(info.name);
		return convertView;
	}
}
