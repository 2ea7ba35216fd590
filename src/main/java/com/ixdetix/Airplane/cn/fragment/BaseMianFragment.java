/*
 * Base for the main screen's fragments. On attach it casts the host activity to MainActivity and
 * keeps it, along with its ResideMenu, for subclasses to use afterwards.
 */
package com.ixdetix.Airplane.cn.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ixdetix.Airplane.cn.MainActivity;
import com.ixdetix.Airplane.cn.manage.BiZhi;
import com.special.ResideMenu.ResideMenu;

public class BaseMianFragment extends Fragment implements BiZhi {

	MainActivity parentActivity;
	ResideMenu resideMenu;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		parentActivity = (MainActivity) getActivity();
		resideMenu = parentActivity.getResideMenu();
	}
}
