package com.ixdetix.Airplane.cn.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A grid adapter over a list that update() replaces; a null list shows no cells.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	Context mContext;
	ArrayList<T> list;

	public ListBaseAdapter(Context context, ArrayList<T> list) {
		mContext = context;
		this.list = list;
	}

	/**
	 * The caller's list itself is kept, not copied, and null empties the grid.
	 */
	public void update(ArrayList<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No null guard here: positions only come from below getCount, which is 0 for a null list.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay with an item after update() changes the
		// list.
		return position;
	}
}
