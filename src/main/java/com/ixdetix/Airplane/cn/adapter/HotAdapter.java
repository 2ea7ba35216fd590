/*
 * Builds each cell in code as a bare ImageView, so nothing is inflated, and reuses whatever view
 * the grid hands back.
 */
package com.ixdetix.Airplane.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid cells, one image url each, shown through the shared ImageLoader.
 */
public class HotAdapter extends ListBaseAdapter<String> {

	public HotAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Every cell is 100 dp tall whatever the image, and its width fills the column. At
			// density 2.0 this is 200 px.
			int height = (int) (100 * mContext.getResources().getDisplayMetrics().density);
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}
		// Runs for new and recycled cells alike, so a reused cell is pointed at the url for its
		// new position.
		ImageLoader.getInstance().displayImage(list.get(position), iv);
		return iv;
	}
}
