/*
 * Full-screen browser for one list of wallpaper URLs passed in the "list" extra, starting at the
 * "position" extra or at the position saved before recreation. current_position is shared by the
 * pager listener and the toolbar: previous and next move the pager, and the star toggles the
 * current URL in the DB favourites. Set-wallpaper and preview open other screens with a larger
 * size of the URL, and share sends the image loader's cached file. When opened with "isStore",
 * removing a favourite also removes it from the shown list. A banner ad lives in ll_ad and follows
 * the activity's pause, resume and destroy.
 */
package com.ixdetix.Airplane.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdetix.Airplane.cn.adapter.DetatilAdapter;
import com.ixdetix.Airplane.cn.manage.BiZhi;
import com.ixdetix.Airplane.cn.manage.ExtendedViewPager;
import com.ixdetix.Airplane.cn.manage.db.DB;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DetailActivity extends Activity implements BiZhi {
	Context mContext;
	ExtendedViewPager evp;
	TextView tv_head;
	ImageView iv_pre, iv_fav, iv_wallper, iv_preview, iv_share, iv_next;
	String name = "";
	private ArrayList<String> list = new ArrayList<String>();
	DB db;
	DetatilAdapter adapter;
	/**
	 * Index of the shown image in list; the pager listener and the toolbar buttons both update it.
	 */
	int current_position = 0;
	private static final String STATE_POSITION = "STATE_POSITION";
	protected ImageLoader imageLoader;
	private AdView adView;
	LinearLayout ll_ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.detail);
		imageLoader = ImageLoader.getInstance();
		db = new DB(mContext);
		Intent intent = getIntent();
		isStore = intent.getBooleanExtra("isStore", false);
		list = intent.getStringArrayListExtra("list");
		current_position = intent.getIntExtra("position", 0);
		if (savedInstanceState != null) {
			// A saved position wins over the intent's, so rotation keeps the image the user was
			// on.
			current_position = savedInstanceState.getInt(STATE_POSITION);
		}
		name = intent.getStringExtra("name");
		showAD();
		tv_head = (TextView) findViewById(R.id.tv_head);
		iv_pre = (ImageView) findViewById(R.id.iv_pre);
		iv_fav = (ImageView) findViewById(R.id.iv_fav);
		iv_wallper = (ImageView) findViewById(R.id.iv_wallper);
		iv_preview = (ImageView) findViewById(R.id.iv_preview);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_next = (ImageView) findViewById(R.id.iv_next);
		evp = (ExtendedViewPager) findViewById(R.id.evp);
		tv_head.setText(name);
		adapter = new DetatilAdapter(mContext, list, imageLoader);
		evp.setAdapter(adapter);
		evp.setCurrentItem(current_position);
		// The star icon is set here for the first page because onPageSelected may not run for the
		// initial item.
		String url = list.get(current_position);
		if (db.isExit(url)) {
			iv_fav.setImageResource(R.drawable.btn_faved);
		} else {
			iv_fav.setImageResource(R.drawable.btn_fav);
		}
		evp.setOnPageChangeListener(pageChangeListener);
		tv_head.setOnClickListener(onClicker);
		iv_pre.setOnClickListener(onClicker);
		iv_fav.setOnClickListener(onClicker);
		iv_wallper.setOnClickListener(onClicker);
		iv_preview.setOnClickListener(onClicker);
		iv_share.setOnClickListener(onClicker);
		iv_next.setOnClickListener(onClicker);
	}

	// ad
	private void showAD() {
		// The ad container is shown only after an ad loads and hidden when loading fails, so the
		// banner takes no space without an ad.
		ll_ad = (LinearLayout) findViewById(R.id.ll_ad);
		adView = new AdView(mContext);
		adView.setAdUnitId(ADMOB_DETAIL);
		adView.setAdSize(AdSize.BANNER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll_ad.addView(adView, lp);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				ll_ad.setVisibility(View.VISIBLE);
			}

			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				ll_ad.setVisibility(View.GONE);
			};
		});
	}

	@Override
	public void onPause() {
		// pause, resume and destroy pass the activity lifecycle on to the AdView created in
		// showAD.
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	// ad end
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Keeps current_position matching swipes, so the star, share and wallpaper actions act
			// on the visible image.
			current_position = position;
			String url = list.get(current_position);
			if (db.isExit(url)) {
				iv_fav.setImageResource(R.drawable.btn_faved);
			} else {
				iv_fav.setImageResource(R.drawable.btn_fav);
			}
			if (current_position == 0) {
				Toast.makeText(mContext, getResources().getString(R.string.is_first), Toast.LENGTH_LONG).show();
			} else if (current_position == list.size() - 1) {
				Toast.makeText(mContext, getResources().getString(R.string.is_last), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the pager's actual item, which onCreate reads back.
		outState.putInt(STATE_POSITION, evp.getCurrentItem());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	View.OnClickListener onClicker = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_head:
				finish();
				break;
			case R.id.iv_pre:
				// Buttons only move one step and stop at either end with the same first or last
				// message as swiping.
				if (current_position == 0) {
					Toast.makeText(mContext, getResources().getString(R.string.is_first),
							Toast.LENGTH_LONG).show();
				} else {
					current_position--;
					evp.setCurrentItem(current_position);
				}
				break;
			case R.id.iv_fav:
				String url = list.get(current_position);
				String message = getResources().getString(R.string.store_add);
				if (db.isExit(url)) {
					iv_fav.setImageResource(R.drawable.btn_fav);
					db.delete(url);
					// In the favourites view (isStore) the removed URL also leaves the shown list;
					// if the last item was removed the index is clamped, e.g. size 3 at position 2
					// becomes size 2 at position 1, and the screen closes when nothing is left.
					if (isStore) {
						list.remove(current_position);
						if (current_position > list.size() - 1) {
							current_position = list.size() - 1;
						}
						// The star is reset to filled because in this view the item that now takes
						// the slot is also a favourite.
						iv_fav.setImageResource(R.drawable.btn_faved);
						adapter.notifyDataSetChanged();
						if (list.size() == 0) {
							finish();
						}
					}
					message = getResources()
							.getString(R.string.store_del);
				} else {
					iv_fav.setImageResource(R.drawable.btn_faved);
					db.add(url);
				}
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
						.show();
				break;
			case R.id.iv_wallper:
				setWallpager();
				break;
			case R.id.iv_preview:
				previewWallpaper();
				break;
			case R.id.iv_share:
				share();
				break;
			case R.id.iv_next:
				if (current_position == list.size() - 1) {
					Toast.makeText(mContext, getResources().getString(R.string.is_last),
							Toast.LENGTH_LONG).show();
				} else {
					current_position++;
					evp.setCurrentItem(current_position);
				}
				break;
			}
		}
	};

	boolean isStore = false;

	private void setWallpager() {
		Intent intent = new Intent(mContext, SetWallpaperActivity.class);
		// Asks for a larger image by swapping the size token, e.g. ".../a_200x125.jpg" becomes
		// ".../a_1280x800.jpg"; a URL without "200x125" is passed unchanged.
		intent.putExtra("url", list.get(current_position).replace("200x125", "1280x800"));
		startActivity(intent);
	}

	private void previewWallpaper() {
		Intent intent = new Intent(mContext, PreviewActivity.class);
		intent.putExtra("url", list.get(current_position).replace("200x125", "1280x800"));
		startActivity(intent);
	}

	private void share() {
		String url = list.get(current_position);
		// Shares the file the image loader's disc cache keeps for this URL, with the URL itself as
		// the text.
		Uri uri = Uri.fromFile(imageLoader.getDiscCache().get(url));
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.share));
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.putExtra(Intent.EXTRA_TEXT, url);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(shareIntent, getTitle()));
	}
}
