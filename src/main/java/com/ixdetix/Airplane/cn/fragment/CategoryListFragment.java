/*
 * Shows one category's images as a paged grid scraped from HTML. newInstance stores url and name
 * in the arguments, and onCreate reads them back. Each GetDataTask fetches url + page + ".html"
 * through HttpApi, takes the first ul block of class wpl, and collects every img src inside it.
 * onPostExecute replaces the list for page 1 or appends later pages, and allows pull-up only while
 * the last page came back full. Tapping an image opens DetailActivity with the whole list, the
 * category name and the tapped index.
 */
package com.ixdetix.Airplane.cn.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.ixdetix.Airplane.cn.manage.BiZhi;
import com.ixdetix.Airplane.cn.manage.HttpApi;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CategoryListFragment extends Fragment implements BiZhi {

	View mView;

	private PullToRefreshGridView mPullRefreshGridView;
	private HotAdapter mAdapter;
	private GridView mGridView;
	private ArrayList<String> list = new ArrayList<String>();

	private int page = 1;

	private static final String ARG_URL = "url";
	private static final String ARG_NAMW = "name";

	private String url;
	private String name;

	/**
	 * The values travel in the argument Bundle, which Android restores when it re-creates the
	 * fragment, so onCreate can always read them back.
	 */
	public static CategoryListFragment newInstance(String url, String name) {
		CategoryListFragment f = new CategoryListFragment();
		Bundle b = new Bundle();
		b.putString(ARG_URL, url);
		b.putString(ARG_NAMW, name);
		f.setArguments(b);
		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getArguments().getString(ARG_URL);
		name = getArguments().getString(ARG_NAMW);

	}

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

		// Only pull-up paging is enabled at first; pull-down is turned on after an empty first
		// page, and pull-up again once a first page arrives.
		mPullRefreshGridView.setMode(Mode.PULL_FROM_END);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshGridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Resetting to page 1 makes onPostExecute replace the list instead of appending to
				// it.
				page = 1;
				new GetDataTask().execute();
			}

			// A next page is requested only when the list holds a whole number of pages. With
			// exactly 2 × PAGE_SIZE items, pull-up asks for page 3. A shorter last page means the
			// end was reached, so nothing is fetched.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// 加载更多
				if (list != null && list.size() % PAGE_SIZE == 0) {
					page++;
					new GetDataTask().execute();
				}
			}
		});

		// The adapter is set up below, before onPostExecute can run on the main thread.
		new GetDataTask().execute();

		mAdapter = new HotAdapter(getActivity(), list);
		mGridView.setAdapter(mAdapter);

		mGridView.setOnItemClickListener(onItemClicker);
	}

	AdapterView.OnItemClickListener onItemClicker = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

			Intent intent = new Intent(getActivity(), DetailActivity.class);
			// The whole URL list is passed as a serializable ArrayList so the detail screen can
			// page through it from the tapped position.
			intent.putExtra("list", list);
			intent.putExtra("name", name);
			intent.putExtra("position", pos);
			getActivity().startActivity(intent);
		}
	};

	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			ArrayList<String> l = new ArrayList<String>();
			try {
				// For example, on page 2 the request goes to the stored url followed by "2.html".
				String content = HttpApi.getUrlContent(url + page + ".html");
				// MULTILINE only changes ^ and $; without DOTALL the dot does not cross line
				// breaks, so the whole ul block must sit on one line of the page to match.
				Pattern p = Pattern.compile(reg, Pattern.MULTILINE);
				Matcher m = p.matcher(content);
				// Only the first matching block is read. A page without one yields an empty list,
				// which is handled like an empty page.
				if (m.find()) {
					String c = m.group(1);
					Pattern p1 = Pattern.compile(reg_content, Pattern.MULTILINE);
					Matcher m1 = p1.matcher(c);
					while (m1.find()) {
						l.add(m1.group(1));
					}

				}
				return l;
			} catch (Exception e) {
				// Any failure, whether network or regex, returns null, and onPostExecute treats
				// null the same as an empty result.
				l = null;
			}
			return l;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			// A page that ends after its screen was left has nowhere to show.
			if (getActivity() == null)
				return;
			mPullRefreshGridView.onRefreshComplete();
			if (result != null && result.size() > 0) {
				if (page == 1) {
					list = result;
					// A successful page-1 load, including a retry after an empty first page, turns
					// pull-up paging back on and pull-down off.
					mPullRefreshGridView.setMode(Mode.PULL_FROM_END);
				} else {
					list.addAll(result);
				}
				mAdapter.update(list);
				// A partial page must be the last one, so both pulls are disabled.
				if (list.size() % PAGE_SIZE > 0)
					mPullRefreshGridView.setMode(Mode.DISABLED);
			} else {
				// An empty later page leaves the shown list unchanged and is asked for again on the
				// next pull-up.
				if (page == 1) {
					// Enabling pull-down lets the user retry, since onPullDownToRefresh resets to
					// page 1.
					mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
					TextView tv = new TextView(getActivity());
					tv.setGravity(Gravity.CENTER);
					tv.setText(getString(R.string.empty_date));
					mPullRefreshGridView.setEmptyView(tv);
				} else {
					page--;
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * The first pattern captures the inner HTML of the ul with class wpl, and the second captures
	 * each img src attribute within it.
	 */
	private String reg = "<ul class=\"wpl\">(.*?)</ul>";
	private String reg_content = "<img src=\"(.*?)\"";
}
