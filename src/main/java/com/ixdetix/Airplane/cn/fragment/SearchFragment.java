/*
 * A search screen with a text box and a wall of coloured keyword chips in a FlowLayout. Each time
 * the fragment resumes, a background task reads saved keywords from the DB keyword table and
 * appends the built-in suggestions. onPostExecute then rebuilds the chips from the first twenty
 * entries. Both the search button and a chip tap open SearchActivity with the trimmed keyword. The
 * button also records the typed text in the keyword table.
 */
package com.ixdetix.Airplane.cn.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetix.Airplane.cn.R;
import com.ixdetix.Airplane.cn.SearchActivity;
import com.ixdetix.Airplane.cn.manage.FlowLayout;
import com.ixdetix.Airplane.cn.manage.db.DB;

import java.util.ArrayList;

public class SearchFragment extends BaseMianFragment {

	View mView;

	EditText et;
	Button btn_search;
	FlowLayout fl;

	/**
	 * Chip background colours; the chip at list index i uses colors[i % 9], so index 10 gets the
	 * second colour.
	 */
	public int[] colors = new int[] {
			Color.rgb(0xf2, 0x5b, 0x61), Color.rgb(0xf9, 0xb1, 0x5d),
			Color.rgb(0xfd, 0xf3, 0x5f), Color.rgb(0xac, 0xd6, 0x74),
			Color.rgb(0x47, 0xb0, 0x79), Color.rgb(0x47, 0x99, 0xcf),
			Color.rgb(0x68, 0x6a, 0xb0), Color.rgb(0x8c, 0x52, 0xab),
			Color.rgb(0xdc, 0x47, 0x99)
	};

	/**
	 * Always appended after the saved keywords, so they fill whatever part of the twenty chip
	 * slots the history leaves free.
	 */
	public String[] suggestions = new String[] {
			"selena gomez", "summer", "girls", "justin bieber", "dogs", "sunset", "scenery", "hello kitty", "beach",
			"batman", "pink", "paris", "nike", "anime"
	};

	DB db;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The DB helper is created with the view, so it exists before onResume starts the first
		// load.
		db = new DB(getActivity());

		mView = inflater.inflate(R.layout.search, null);

		et = (EditText) mView.findViewById(R.id.et);
		btn_search = (Button) mView.findViewById(R.id.btn_search);
		fl = (FlowLayout) mView.findViewById(R.id.fl);

		btn_search.setOnClickListener(onClicker);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			ArrayList<String> list = new ArrayList<String>();
			try {
				// If the database read throws, the list stays the new empty one and only the
				// suggestions are shown.
				list = db.getList(TABLE_KEYWORD);
			} catch (Exception e) {}

			for (String s : suggestions) {
				list.add(s);
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {

			fl.removeAllViews();
			int size = colors.length;
			int length = 0;
			// The chip count is capped at twenty. For example, 5 saved keywords plus 14
			// suggestions gives 19 chips.
			if (result.size() > 20)
				length = 20;
			else
				length = result.size();

			// Chips are built from the last one back to the first, and each is inserted at index
			// 0, so the wall ends in list order. For three items a, b, c this gives [c], then [b,
			// c], then [a, b, c].
			for (int i = length - 1; i >= 0; i--) {
				final String keyword = result.get(i);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
				lp.weight = 1;
				int color = colors[i % size];

				TextView textView = new TextView(parentActivity);
				textView.setLayoutParams(new FlowLayout.LayoutParams(100, 100));
				textView.setTextAppearance(parentActivity, android.R.style.TextAppearance_Large);
				textView.setText(keyword);
				textView.setBackgroundColor(color);
				textView.setPadding(20, 20, 20, 20);
				textView.setLayoutParams(lp);
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), SearchActivity.class);
						intent.putExtra("keyword", keyword.trim());
						getActivity().startActivity(intent);
					}
				});
				// The chips are cleared above before re-adding, so resuming again does not stack
				// duplicate chips.
				fl.addView(textView, 0);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading in onResume refreshes the chips after a search adds a keyword and the user
		// returns to this screen.
		new GetDataTask().execute();
	}

	View.OnClickListener onClicker = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_search:
				String keyword = et.getText().toString();

				// Empty input does nothing. Otherwise the untrimmed text is deleted from the
				// keyword table and then added back, while the trimmed text is what SearchActivity
				// receives.
				if (!"".equals(keyword) && keyword != null) {
					db.delete(keyword, TABLE_KEYWORD);
					db.add(keyword, TABLE_KEYWORD);
					Intent intent = new Intent(getActivity(), SearchActivity.class);
					intent.putExtra("keyword", keyword.trim());
					getActivity().startActivity(intent);
				}
				break;

			default:
				break;
			}
		}
	};
}
