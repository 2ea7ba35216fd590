// Small working replacement for the side-menu library, which no registry here serves; written
// from the app's calls alone. See README.
package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of the side menu: its icon and its title, clickable.
 */
public class ResideMenuItem extends LinearLayout {

	public ResideMenuItem(Context context, int icon, int title) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setClickable(true);
		ImageView iv = new ImageView(context);
		iv.setImageResource(icon);
		addView(iv);
		TextView tv = new TextView(context);
		tv.setText(title);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(18);
		tv.setPadding(padding, 0, 0, 0);
		addView(tv);
	}
}
