// Small working replacement for the side-menu library, which no registry here serves; written
// from the app's calls alone. See README.
package com.special.ResideMenu;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the activity's content over a menu column on the left. Opening the menu shrinks the
 * content by the scale value and moves it right, so the column shows beside it.
 */
public class ResideMenu extends FrameLayout {

	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;

	/** How far, in pixels, a finger must travel before a move counts as a swipe. */
	private static final int SWIPE_DISTANCE = 50;

	private final LinearLayout layoutLeftMenu;
	private View viewActivity;
	private OnMenuListener menuListener;
	private float scaleValue = 0.5f;
	private boolean opened;
	private final List<Integer> disabledSwipeDirection = new ArrayList<Integer>();
	private float downX;

	public ResideMenu(Activity activity) {
		super(activity);
		layoutLeftMenu = new LinearLayout(activity);
		layoutLeftMenu.setOrientation(LinearLayout.VERTICAL);
		layoutLeftMenu.setVisibility(View.GONE);
		addView(layoutLeftMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		viewActivity = decor.getChildAt(0);
		decor.removeView(viewActivity);
		addView(viewActivity);
		decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBackground(int imageResource) {
		setBackgroundResource(imageResource);
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	/**
	 * Right-hand items are dropped and openMenu ignores the right side, unlike the library, which
	 * has a right menu.
	 */
	public void addMenuItem(ResideMenuItem menuItem, int direction) {
		if (direction == DIRECTION_LEFT) {
			layoutLeftMenu.addView(menuItem);
		}
	}

	public void setSwipeDirectionDisable(int direction) {
		disabledSwipeDirection.add(direction);
	}

	/** No view is kept out of swipe handling, so there is nothing to clear. */
	public void clearIgnoredViewList() {
	}

	public void openMenu(int direction) {
		if (direction != DIRECTION_LEFT || opened) {
			return;
		}
		opened = true;
		layoutLeftMenu.setVisibility(View.VISIBLE);
		// The shrunk content starts at 60 % of the width, leaving the column beside it in view.
		viewActivity.setPivotX(getWidth() * 0.6f / (1 - scaleValue));
		viewActivity.setPivotY(getHeight() / 2f);
		// Scale is set at once, where the library animates it.
		viewActivity.setScaleX(scaleValue);
		viewActivity.setScaleY(scaleValue);
		if (menuListener != null) {
			menuListener.openMenu();
		}
	}

	public void closeMenu() {
		if (!opened) {
			return;
		}
		opened = false;
		layoutLeftMenu.setVisibility(View.GONE);
		viewActivity.setScaleX(1f);
		viewActivity.setScaleY(1f);
		if (menuListener != null) {
			menuListener.closeMenu();
		}
	}

	/**
	 * A left-to-right swipe opens the left menu, unless that direction is disabled; a
	 * right-to-left swipe closes an open menu. Every other touch goes on to the views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getRawX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getRawX() - downX;
			boolean open = dx > SWIPE_DISTANCE && !opened
					&& !disabledSwipeDirection.contains(DIRECTION_LEFT);
			boolean close = dx < -SWIPE_DISTANCE && opened;
			if (open || close) {
				// The views that followed the finger are told the gesture is not theirs.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				if (open) {
					openMenu(DIRECTION_LEFT);
				} else {
					closeMenu();
				}
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}
}
