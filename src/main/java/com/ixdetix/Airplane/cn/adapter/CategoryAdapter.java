/*
 * Turns each CategoryBean into a cell of the shared item layout, with the picture loaded from the
 * bean's url through the ImageLoader singleton and the label taken from its name. The list and the
 * update() that swaps it come from ListBaseAdapter.
 */
package com.ixdetix.Airplane.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetix.Airplane.cn.R;
import com.ixdetix.Airplane.cn.bean.CategoryBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One cell per category: its thumbnail and its name.
 */
public class CategoryAdapter extends ListBaseAdapter<CategoryBean> {

	public CategoryAdapter(Context context, ArrayList<CategoryBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation happens only when the grid hands in no recycled view. Passing parent with
		// attachToRoot false keeps the item's layout params without adding the view to the grid
		// twice.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item, parent, false);
		}
		CategoryBean info = list.get(position);
		ImageLoader.getInstance().displayImage(info.url, (ImageView) convertView.findViewById(R.id.iv));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(info.name);
		return convertView;
	}
}
