package com.ixdetix.Airplane.cn.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One page per image url, each shown through the given ImageLoader, which also keeps it in its
 * disc cache.
 */
public class DetatilAdapter extends PagerAdapter {

	Context mContext;
	ArrayList<String> list;
	ImageLoader imageLoader;

	public DetatilAdapter(Context context, ArrayList<String> list, ImageLoader imageLoader) {
		mContext = context;
		this.list = list;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key that instantiateItem returns is the page's view itself, so identity
		// comparison is enough.
		return view == object;
	}

	/**
	 * Every page is a new ImageView, nothing is recycled, and destroyItem takes it out of the
	 * container again.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(mContext);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// This uses the loader given to the constructor, not ImageLoader.getInstance().
		imageLoader.displayImage(list.get(position), iv);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// This removes exactly the view that instantiateItem added for this page.
		container.removeView((View) object);
	}

	/**
	 * Pages are rebuilt after notifyDataSetChanged, so they follow a list that lost an entry.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
