/*
 * Image listing for a keyword, shown in a pull-to-refresh grid. A background task builds a page
 * URL from the keyword and page number and downloads the HTML. It takes the first `<ul
 * class="wpl">` block and collects every img src inside it. Results replace or extend list
 * depending on the page, and page_size decides when paging stops. Tapping a cell opens
 * DetailActivity with the whole list and the tapped position. The header text doubles as a close
 * button.
 */
package com.ixdetix.Airplane.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdetix.Airplane.cn.adapter.HotAdapter;
import com.ixdetix.Airplane.cn.manage.BiZhi;
import com.ixdetix.Airplane.cn.manage.HttpApi;
import com.ixdetix.Airplane.cn.manage.db.DB;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends Activity implements BiZhi{
	
	TextView tv_head;
	Context mContext;
	String keyword;
	/**
	 * Path segment used in the page URL: the keyword alone for a known category, otherwise
	 * "search/" plus the keyword.
	 */
	String keywords;
	DB db;

	
	private HotAdapter mAdapter;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private ArrayList<String> list =  new ArrayList<String>();
	/**
	 * 1-based page number. It is raised before a pull-up request and lowered again if that page
	 * comes back empty.
	 */
	private int page = 1;
	private int page_size = PAGE_SIZE_SEARCH;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list);
		mContext = this;
		db = new DB(mContext);
		// The "keyword" extra must be present. It is normalised, so " Jets " becomes "jets", for
		// both the category check and the URL.
		keyword = getIntent().getStringExtra("keyword").toLowerCase().trim();
		tv_head = (TextView)findViewById(R.id.tv_head);
		// Known categories use their own listing path and page size
		if(db.isExitCategory(keyword)){
			keywords = keyword;
			page_size = PAGE_SIZE;
		}else{
			keywords = "search/"+keyword;
			page_size = PAGE_SIZE_SEARCH;
		}
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		tv_head.setText(keyword);
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				page = 1;
				new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Asks for the next page only when the item count is an exact multiple of
				// page_size, meaning the last page was full. For example, two full pages leave
				// remainder 0, so page 3 is requested.
				if (list != null&&(list.size()%page_size==0)) {
					page++;
					new GetDataTask().execute();
				}
			}

		});
		
		// Started before mAdapter exists. onPostExecute runs on the UI thread only after onCreate
		// returns, so mAdapter is set by then.
		new GetDataTask().execute();
		mAdapter = new HotAdapter(mContext, list);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(onItemClicker);
		tv_head.setOnClickListener(onClicker);
	}
	View.OnClickListener onClicker = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_head:
				finish();
				break;
				default:
					break;
			}
		}
	};
	AdapterView.OnItemClickListener onItemClicker = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
			Intent intent = new Intent(mContext,DetailActivity.class);
			// The whole list goes along as a Serializable extra, so DetailActivity can page
			// through all loaded images from the tapped index.
			intent.putExtra("list", list);
			intent.putExtra("name", keyword);
			intent.putExtra("position", position);
			startActivity(intent);
		}
	};
	/**
	 * Group 1 captures the inside of the first matching list. MULTILINE only affects ^ and $, so
	 * '.' still stops at line breaks and the block must sit on one line to match.
	 */
	private String reg = "<ul class=\"wpl\">(.*?)</ul>";
	private String reg_content = "<img src=\"(.*?)\"";
	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			ArrayList<String> l = new ArrayList<String>();
			try {
				// For example, a search for "jets" on page 2 requests URL_BASE +
				// "/search/jets/2.html".
				String url = URL_BASE+"/"+keywords+"/"+page+".html";
				String content = HttpApi.getUrlContent(url);
				Pattern p = Pattern.compile(reg, Pattern.MULTILINE);
				Matcher m = p.matcher(content);
				// A page without the block gives an empty list and a thrown error gives null.
				// onPostExecute treats both as no results.
				if (m.find()) {
					String c = m.group(1);
					
					Pattern p1 = Pattern.compile(reg_content, Pattern.MULTILINE);
					Matcher m1 = p1.matcher(c);
					while (m1.find()) {
						l.add(m1.group(1));
					}
					return l;
				}
			}catch(Exception e){
				l = null;
			}
			return l;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			// Stops the refresh indicator in every outcome before the list is touched.
			mPullRefreshGridView.onRefreshComplete();
			if (result != null&&result.size()>0) {
				if (page == 1) {
					// Page 1 replaces the list, so a pull from the start after an empty result
					// reloads from scratch and turns paging back on.
					list = result;
					mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					list.addAll(result);
				}
				mAdapter.update(list);
				// A partial page means there is nothing more to load
				if(list.size()%page_size>0){
					mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				// An empty first page shows a message and switches to pull-from-start so the user
				// can retry; an empty later page is asked for again on the next pull-up.
				if (page == 1) {
					mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					TextView tv = new TextView(mContext);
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
}
