/*
 * Shows the wallpaper tags of one category as swipeable tabs, picking the category by the
 * "position" extra and titling the header with the "name" extra. A background task first reads the
 * category's tags from the local DB and, only when none are stored, downloads the category page,
 * cuts out the tag list with two regexes and stores each tag before handing the list to the pager
 * adapter. Tapping the header or pressing back closes the screen.
 */
package com.ixdetix.Airplane.cn;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixdetix.Airplane.cn.adapter.MyPageAdapter;
import com.ixdetix.Airplane.cn.bean.CategoryBean;
import com.ixdetix.Airplane.cn.manage.BiZhi;
import com.ixdetix.Airplane.cn.manage.HttpApi;
import com.ixdetix.Airplane.cn.manage.db.DB;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CategoryActivity extends FragmentActivity implements BiZhi {
	MyPageAdapter mAdapter;
	PagerSlidingTabStrip psts;
	ViewPager vp;
	TextView tv_head;
	String name;
	/**
	 * Index into categorys_url from BiZhi; it must stay in range, or the lookup throws and the
	 * task yields null.
	 */
	int position = 0;
	DB db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		db = new DB(this);
		tv_head = (TextView) findViewById(R.id.tv_head);
		position = getIntent().getIntExtra("position", 0);
		name = getIntent().getStringExtra("name");
		psts = (PagerSlidingTabStrip) findViewById(R.id.psts);
		vp = (ViewPager) findViewById(R.id.vp);
		tv_head.setText(name);
		tv_head.setOnClickListener(onClicker);
		new GetDataTask().execute();
	}

	View.OnClickListener onClicker = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_head:
				finish();
				break;
			}
		}
	};

	private class GetDataTask extends
			AsyncTask<Void, Void, ArrayList<CategoryBean>> {
		@Override
		protected ArrayList<CategoryBean> doInBackground(Void... params) {
			// Any exception during lookup, download or parsing makes the result null, so
			// onPostExecute leaves the pager empty.
			ArrayList<CategoryBean> list = null;
			try {
				String category = categorys_url[position];
				list = db.queryCategory(category);
				if (list == null || list.size() == 0) {
					String url = URL_BASE + "/" + category;
					String content = HttpApi.getUrlContent(url);
					// DOTALL is not set, so (.*?) cannot cross a line break; the whole tag list
					// must sit on one line of the page. MULTILINE only changes ^ and $, which
					// these patterns do not use.
					Pattern p = Pattern.compile(reg, Pattern.MULTILINE);
					Matcher m = p.matcher(content);
					if (m.find()) {
						// Old rows for this category are cleared only when the list block was
						// found, so a page that fails to match keeps the existing cache.
						db.deleteCategory(category);
						String c = m.group(1);
						Pattern p1 = Pattern.compile(reg_content, Pattern.MULTILINE);
						Matcher m1 = p1.matcher(c);
						while (m1.find()) {
							CategoryBean info = new CategoryBean();
							// Group 1 is the href and group 3 the link text, both with inner tags
							// removed; "<a href=\"/t/sea\" x><b>Sea</b></a>" gives path "/t/sea"
							// and label "Sea", and the url becomes URL_BASE + "/t/sea".
							String path = m1.group(1).replaceAll("<.*?>", "");
							String label = m1.group(3).replaceAll("<.*?>", "");
							info.name = label;
							info.url = URL_BASE + path;
							db.addCategory(category, info.name, info.url);
							list.add(info);
						}
					}
				}
			} catch (Exception e) {
				list = null;
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<CategoryBean> result) {
			// An empty or null result leaves the pager and tab strip without an adapter.
			if (result != null) {
				if (result.size() > 0) {
					mAdapter = new MyPageAdapter(getSupportFragmentManager(),
							result);
					vp.setAdapter(mAdapter);
					psts.setViewPager(vp);
				}
			}
			super.onPostExecute(result);
		}
	}

	private String reg = "<ul id=\"tags\" class=\"list2\">(.*?)</ul>";
	private String reg_content = "<a href=\"(.*?)\"(.*?)>(.*?)</a>";

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
