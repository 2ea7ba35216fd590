/*
 * Shows the saved entries as a pull-to-refresh grid backed by the DB store. Each onResume and each
 * pull starts a GetDataTask, which reads db.getList() off the main thread and hands the result to
 * the adapter. That result also replaces the list field, which the click and long-click handlers
 * index by grid position. A tap opens DetailActivity with the whole list and the tapped index. A
 * long press asks for confirmation, then deletes that entry from the database and the list, and an
 * empty or failed load shows a centred placeholder text.
 */
package com.ixdetix.Airplane.cn.fragment;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdetix.Airplane.cn.DetailActivity;
import com.ixdetix.Airplane.cn.R;
import com.ixdetix.Airplane.cn.adapter.HotAdapter;
import com.ixdetix.Airplane.cn.manage.db.DB;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

/**
 * @function 收藏
 * */
public class StoreFragment extends BaseMianFragment{

	View mView;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private HotAdapter mAdapter;
	private DB db;
	/**
	 * Shared by the adapter, the item handlers and GetDataTask; each finished load swaps in a new
	 * list, so positions refer to the latest load minus any deletes since.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// parentActivity comes from BaseMianFragment; the DB is created here so it exists before
		// onResume starts the first load.
		db = new DB(parentActivity);
		mView = inflater.inflate(R.layout.hot, null);
		mPullRefreshGridView = (PullToRefreshGridView) mView.findViewById(R.id.pull_refresh_grid);
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on onCreateView having already found mPullRefreshGridView.
		mGridView = mPullRefreshGridView.getRefreshableView();
		mPullRefreshGridView.setMode(Mode.PULL_FROM_START);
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
		// The adapter starts with the empty list; later data reaches it through update().
		mAdapter = new HotAdapter(parentActivity, list);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(onItemClicker);
		mGridView.setOnItemLongClickListener(onItemLongListener);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every return to the foreground, including the first show.
		new GetDataTask().execute();
	}
	
	
	/**
	 * @function 长按删除
	 * */
	OnItemLongClickListener onItemLongListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			dialog(position);
			// The long press is consumed, so no normal click follows it.
			return true;
		}
	};
	
	private void dialog(final int position){
		AlertDialog.Builder builder = new Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.notice));
		builder.setMessage(getResources().getString(R.string.store_message));
		builder.setNegativeButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The stored string is read before list.remove shifts the later items, so
						// the matching row is deleted from the database.
						db.delete(list.get(position));
						list.remove(position);
						mAdapter.update(list);
						// Once the last entry is gone, a centred text is set as the grid's empty
						// view.
						if(list.size() == 0){
							TextView tv = new TextView(getActivity());
							tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
							tv.setText(getString(R.string.empty_date));
							mPullRefreshGridView.setEmptyView(tv);
						}
					}
				});
		builder.setPositiveButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * @function 点击进入详情页面
	 * */
	OnItemClickListener onItemClicker = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(),DetailActivity.class);
			// The whole list goes along with the index, so the detail screen receives every saved
			// entry and the tapped position, with isStore set to true.
			intent.putExtra("list", list);
			intent.putExtra("name", getString(R.string.ic_store));
			intent.putExtra("position", position);
			intent.putExtra("isStore", true);
			getActivity().startActivity(intent);
		}
	};
	
	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			ArrayList<String> list = null;
			try {
				// Any exception is swallowed and null is returned, which onPostExecute handles
				// like an empty result.
				list = db.getList();
			} catch (Exception e) {
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			// Ends the refresh indicator for every load, whether a pull or onResume started it.
			mPullRefreshGridView.onRefreshComplete();
			list = result;
				// Null or empty results take the else branch and install the same empty-state text
				// as deleting the last entry does.
				if(result != null && result.size()>0){
					mAdapter.update(result);
				}else{
					mAdapter.update(list);
					TextView tv = new TextView(getActivity());
					tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					tv.setText(getString(R.string.empty_date));
					mPullRefreshGridView.setEmptyView(tv);
					
				}
			super.onPostExecute(result);
		}
	}
}
