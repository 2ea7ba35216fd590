/*
 * Shows a grid of entries returned by BrowseFile.getAppList, loaded once on a background task when
 * the activity is created. A non-empty result replaces the list and refreshes HotAdapter. A null
 * or empty result puts a centred "empty" message in the grid's empty view. Tapping an item opens
 * DetailActivity with the full list, the hot-section title string and the tapped position.
 */
package com.ixdetix.Airplane.cn.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdetix.Airplane.cn.DetailActivity;
import com.ixdetix.Airplane.cn.R;
import com.ixdetix.Airplane.cn.adapter.HotAdapter;
import com.ixdetix.Airplane.cn.manage.BrowseFile;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

public class HotFragment extends BaseMianFragment {

	View mView;

	private PullToRefreshGridView mPullRefreshGridView;
	private HotAdapter mAdapter;
	private GridView mGridView;
	private ArrayList<String> list = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.hot, null);

		mPullRefreshGridView = (PullToRefreshGridView) mView.findViewById(R.id.pull_refresh_grid);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mGridView = mPullRefreshGridView.getRefreshableView();

		// With pulling disabled, the refresh listeners below are not triggered by gestures, so the
		// initial task is the only load.
		mPullRefreshGridView.setMode(Mode.DISABLED);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				new GetDataTask().execute();
			}
		});

		new GetDataTask().execute();

		// The adapter starts on the still-empty field list and is created before onPostExecute can
		// run, because that callback waits for this main-thread method to return.
		mAdapter = new HotAdapter(parentActivity, list);
		mGridView.setAdapter(mAdapter);

		mGridView.setOnItemClickListener(onItemClicker);
	}

	AdapterView.OnItemClickListener onItemClicker = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

			Intent intent = new Intent(getActivity(), DetailActivity.class);
			// The list field is replaced by the loaded result, so a tap after loading sends the
			// same list the grid shows, with the tapped index as the starting position.
			intent.putExtra("list", list);
			intent.putExtra("name", getString(R.string.ic_hot));
			intent.putExtra("position", pos);
			getActivity().startActivity(intent);
		}
	};

	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			ArrayList<String> list = null;
			try {
				// Any exception from getAppList leaves the result null, which onPostExecute shows
				// as the empty message.
				list = BrowseFile.getAppList();
			} catch (Exception e) {}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {

			mPullRefreshGridView.onRefreshComplete();
			if (result != null && result.size() > 0) {
				list = result;
				mAdapter.update(list);
			} else {
				TextView tv = new TextView(getActivity());
				tv.setGravity(Gravity.CENTER);
				tv.setText(getString(R.string.empty_date));
				mPullRefreshGridView.setEmptyView(tv);
			}
			super.onPostExecute(result);
		}
	}

}
