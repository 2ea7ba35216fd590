/*
 * Preview screen for one image whose address arrives in the "url" extra. The image shows at the
 * top through the shared ImageLoader, which MyApp has configured. A grid below starts empty and is
 * filled once a background task has fetched the list from AppInfoProvider. The wallpaper button
 * forwards the same url to SetWallpaperActivity.
 */
package com.ixdetix.Airplane.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetix.Airplane.cn.adapter.PreviewAdapter;
import com.ixdetix.Airplane.cn.bean.AppInfo;
import com.ixdetix.Airplane.cn.manage.AppInfoProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PreviewActivity extends Activity{

	TextView tv_wallpaper;
	Context mContext;
	ImageView iv;
	GridView gv;
	/**
	 * Starts empty and is handed to the adapter. Results later arrive through adapter.update, not
	 * by filling this list.
	 */
	ArrayList<AppInfo> list = new ArrayList<AppInfo>();
	PreviewAdapter adapter;
	protected ImageLoader imageLoader;
	String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid);
		mContext = this;
		url = getIntent().getStringExtra("url");
		imageLoader = ImageLoader.getInstance();
		iv = (ImageView) findViewById(R.id.iv);
		// Loads the image in the background; it shows once the download or cache read ends.
		imageLoader.displayImage(url, iv);
		tv_wallpaper = (TextView) findViewById(R.id.tv_wallpaper);
		gv = (GridView) findViewById(R.id.gv);
		adapter = new PreviewAdapter(mContext, list);
		gv.setAdapter(adapter);
		// Started after the adapter is attached, so the result always has an adapter to update.
		new GetDataTask().execute();
		tv_wallpaper.setOnClickListener(onClicker);
	}

	View.OnClickListener onClicker = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_wallpaper:
				setWallpager();
				break;
				default:
					break;
			}
		}
	};

	/**
	 * SetWallpaperActivity receives the address under the same "url" key this activity was started
	 * with.
	 */
	private void setWallpager() {
		Intent intent = new Intent(mContext,SetWallpaperActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
/**
 * getAllApps runs on a worker thread, and the adapter update happens back on the UI thread in
 * onPostExecute.
 */
private class GetDataTask extends AsyncTask<Void, Void, ArrayList<AppInfo>> {
		
		@Override
		protected ArrayList<AppInfo> doInBackground(Void... params) {
			
			AppInfoProvider api = new AppInfoProvider(mContext);
			return api.getAllApps();
		}

		@Override
		protected void onPostExecute(ArrayList<AppInfo> result) {
			
			adapter.update(result);

			super.onPostExecute(result);
		}

	}
}
