/*
 * Shows a grid of categories that is built locally from the BiZhi constant arrays rather than
 * fetched. A background task turns each array index into a CategoryBean, and onPostExecute hands
 * the list to CategoryAdapter. Tapping a cell opens CategoryActivity with that cell's position and
 * name. Pulling is disabled, so the refresh listeners run only if the mode is changed elsewhere.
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

import com.ixdetix.Airplane.cn.CategoryActivity;
import com.ixdetix.Airplane.cn.R;
import com.ixdetix.Airplane.cn.adapter.CategoryAdapter;
import com.ixdetix.Airplane.cn.bean.CategoryBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

public class CategoryFragment extends BaseMianFragment {

	View mView;

	private PullToRefreshGridView mPullRefreshGridView;
	private CategoryAdapter mAdapter;
	private GridView mGridView;
	private ArrayList<CategoryBean> list = new ArrayList();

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

		// The task's onPostExecute runs on the main thread after this method returns, so mAdapter
		// below is already set when the result arrives.
		new GetDataTask().execute();

		mAdapter = new CategoryAdapter(parentActivity, list);
		mGridView.setAdapter(mAdapter);

		mGridView.setOnItemClickListener(onItemClicker);
	}

	AdapterView.OnItemClickListener onItemClicker = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

			Intent intent = new Intent(parentActivity, CategoryActivity.class);
			// The position is the grid index, which matches the index into the constant arrays
			// because the list is filled in array order.
			intent.putExtra("position", pos);
			intent.putExtra("name", list.get(pos).name);
			parentActivity.startActivity(intent);
		}
	};

	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<CategoryBean>> {

		@Override
		protected ArrayList<CategoryBean> doInBackground(Void... params) {
			ArrayList<CategoryBean> list = null;
			try {
				CategoryBean info;
				// Index i reads categorys_url[i], categorys_urls[i] and categorys_name[i], so the
				// last two arrays must be at least as long as the first. An out-of-range index
				// lands in the catch, the local null is returned, and the empty view is shown.
				for (int i = 0; i < categorys_url.length; i++) {
					info = new CategoryBean();
					info.url = URL_BASE + URL_BASE_CATEGORYS
							+ categorys_url[i] + "/" + categorys_urls[i];
					info.name = categorys_name[i];
					// Entries go straight into the fragment's own list field, which is the same
					// object the adapter already holds, and that field is what gets returned.
					CategoryFragment.this.list.add(info);
				}
				return CategoryFragment.this.list;
			} catch (Exception e) {}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<CategoryBean> result) {

			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshGridView.onRefreshComplete();
			// A null or empty result replaces the grid's empty view with a centred "empty" message
			// instead of changing the list.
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
