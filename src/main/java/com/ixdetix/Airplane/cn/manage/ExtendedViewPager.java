/*
 * Adds nothing to ViewPager. Its two constructors let it be built from code and inflated from
 * layout XML.
 */
package com.ixdetix.Airplane.cn.manage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager.
 */
public class ExtendedViewPager extends ViewPager {

	public ExtendedViewPager(Context context) {
		super(context);
	}

	public ExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
