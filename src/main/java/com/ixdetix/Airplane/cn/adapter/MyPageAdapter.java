/*
 * Adapts a list of CategoryBean entries to pager pages. Each page is a new CategoryListFragment
 * built from that entry's url and name, and the entry's name is also the tab title. update swaps
 * in a new list and tells the pager to rebuild.
 */
package com.ixdetix.Airplane.cn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixdetix.Airplane.cn.bean.CategoryBean;
import com.ixdetix.Airplane.cn.fragment.CategoryListFragment;

import java.util.List;

public class MyPageAdapter extends FragmentPagerAdapter {

	protected List<CategoryBean> mValues;

	public MyPageAdapter(FragmentManager fm, List<CategoryBean> values) {
		super(fm);
		mValues = values;
	}

	@Override
	public Fragment getItem(int position) {
		CategoryBean info = mValues.get(position);
		return CategoryListFragment.newInstance(info.url, info.name);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager can be built before any categories are
		// supplied.
		return mValues != null ? mValues.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mValues.get(position).name;
	}

	public void update(List<CategoryBean> values) {
		mValues = values;
		notifyDataSetChanged();
	}
}
