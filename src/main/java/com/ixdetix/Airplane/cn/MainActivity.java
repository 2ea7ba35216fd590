/*
 * Main screen: a left-side ResideMenu swaps content fragments into main_fragment and keeps the
 * tv_head title and icon in step with the chosen entry. A banner ad fills ll_ad and is shown or
 * hidden depending on whether it loads. A back press loads an exit interstitial and starts a
 * time_out-second timer. The interstitial listener, the exit dialog and mHandle share the
 * isAnswered flag to decide which of them ends the activity. adView is created in showAD and then
 * used by every lifecycle callback below, so showAD must run during onCreate.
 */
package com.ixdetix.Airplane.cn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetix.Airplane.cn.fragment.CategoryFragment;
import com.ixdetix.Airplane.cn.fragment.HotFragment;
import com.ixdetix.Airplane.cn.fragment.SearchFragment;
import com.ixdetix.Airplane.cn.fragment.StoreFragment;
import com.ixdetix.Airplane.cn.manage.BiZhi;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

public class MainActivity extends FragmentActivity implements View.OnClickListener, BiZhi{

	private ResideMenuItem itemHot;
	private ResideMenuItem itemCategory;
	private ResideMenuItem itemStore;
	private ResideMenuItem itemSearch;
	private ResideMenuItem itemMore;
	private ResideMenuItem itemScore;
	/**
	 * Always this activity; used as the Context for the banner AdView and the exit dialog builder.
	 */
	private MainActivity mContext;
	private ResideMenu resideMenu;
	LinearLayout ll_ad;
	TextView tv_head;
	
	private AdView adView;
	private InterstitialAd interstitialAd;
	/**
	 * Seconds to wait for the exit interstitial; the timer thread sleeps time_out*1000, so 7 gives
	 * 7000 ms.
	 */
	int time_out = 7;
	/** Set once the interstitial has loaded or failed after the last back press. */
	boolean isAnswered = false;

	// Closes the activity if the interstitial neither loaded nor failed within time_out seconds
	Handler mHandle = new Handler(){
	   	 public void handleMessage(Message message){
	   		 super.handleMessage(message);

	   		 // Runs time_out seconds after back is pressed; if the interstitial answered in time,
	   		 // finishing is left to its close callback or to the exit dialog instead.
	   		 if(!isAnswered){
	   			 finish();
	   		 }
	    }
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mContext = this;
		tv_head = (TextView)findViewById(R.id.tv_head);
		// tv_head must already be found, because setUpMenu attaches the menu-opening click
		// listener to it. The menu must exist before changeFragment runs, because changeFragment
		// calls resideMenu.
		setUpMenu();
		// Starts on the same title, icon and fragment that tapping itemHot produces.
		tv_head.setText(R.string.ic_hot);
		tv_head.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hot, 0, 0, 0);
		changeFragment(new HotFragment());
		
		// Must run in onCreate, since onResume, onPause and onDestroy call adView unconditionally.
		showAD();
	}
	/**
	 * The interstitial only gets its unit id here and is loaded later, on back press. The banner
	 * is added to ll_ad at full size, and its listener shows ll_ad on load and hides it on
	 * failure.
	 */
	private void showAD() {
		ll_ad = (LinearLayout)findViewById(R.id.ll_ad);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(ADMOB_EXIT);

		adView = new AdView(mContext);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
		adView.setAdSize(AdSize.BANNER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll_ad.addView(adView,lp);
		adView.loadAd(new AdRequest.Builder().build());
		adView.setAdListener(new AdListener(){

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				ll_ad.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				ll_ad.setVisibility(View.GONE);
			}
			
		});
	}
	@Override
	public void onPause() {
		// The banner is paused before the activity pauses and resumed after it resumes.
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
	private void setUpMenu() {

		// attachToActivity hooks the menu into this activity's window. setScaleValue(0.6f) sets
		// how far the content shrinks while the menu is open.
		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.window_bg);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		resideMenu.setScaleValue(0.6f);

		// create menu items;
		itemHot = new ResideMenuItem(this, R.drawable.ic_hot, R.string.ic_hot);
		itemCategory = new ResideMenuItem(this, R.drawable.ic_category,R.string.ic_category);
		itemStore = new ResideMenuItem(this, R.drawable.ic_store, R.string.ic_store);
		itemSearch = new ResideMenuItem(this, R.drawable.ic_search, R.string.ic_search);
		itemMore = new ResideMenuItem(this, R.drawable.ic_more, R.string.ic_more);
		itemScore = new ResideMenuItem(this, R.drawable.ic_score, R.string.ic_score);

		itemHot.setOnClickListener(this);
		itemCategory.setOnClickListener(this);
		itemStore.setOnClickListener(this);
		itemSearch.setOnClickListener(this);
		itemMore.setOnClickListener(this);
		itemScore.setOnClickListener(this);

		// Tapping the header is the non-swipe way to open the left menu.
		tv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
			}
		});

		resideMenu.addMenuItem(itemHot, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(itemCategory, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(itemStore, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(itemSearch, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(itemMore, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(itemScore, ResideMenu.DIRECTION_LEFT);

		// Only the left menu has items, so swiping to open a right menu is turned off.
		resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);

	}

	/**
	 * Every touch goes to the menu first so it can detect swipes; the result it returns is
	 * returned as is.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return resideMenu.dispatchTouchEvent(ev);
	}

	/**
	 * Items are matched by reference. The first four swap the fragment and update the header text
	 * and icon. The last two open store pages with ACTION_VIEW and leave the current fragment in
	 * place. Every click, matched or not, then closes the menu.
	 */
	@Override
	public void onClick(View view) {
		if(view == itemHot){
			tv_head.setText(R.string.ic_hot);
			tv_head.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hot, 0, 0, 0);
			changeFragment(new HotFragment());
		}else if(view == itemCategory){
			tv_head.setText(R.string.ic_category);
			tv_head.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_category, 0, 0, 0);
			changeFragment(new CategoryFragment());
		}else if(view == itemStore){
			tv_head.setText(R.string.ic_store);
			tv_head.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_store, 0, 0, 0);
			changeFragment(new StoreFragment());
		}else if(view == itemSearch){
			tv_head.setText(R.string.ic_search);
			tv_head.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
			changeFragment(new SearchFragment());
		}else if(view == itemMore){
			Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio");
			Intent marketIntent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(marketIntent); 
		}else if(view == itemScore){
			// packageNames is filled in MyApp.onCreate and stays null if the package lookup
			// failed.
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+MyApp.packageNames);
			Intent marketIntent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(marketIntent); 
		}
		resideMenu.closeMenu();
	}
	/**
	 * Clears the views the menu was told to ignore, so entries registered for the previous
	 * fragment don't carry over. It then replaces whatever is in main_fragment under the tag
	 * "fragment", with a fade. No back stack entry is added, so Back never returns to the previous
	 * fragment.
	 */
	private void changeFragment(Fragment targetFragment){
		resideMenu.clearIgnoredViewList();
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.main_fragment, targetFragment, "fragment")
		.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
		.commit();
	}
	/**
	 * Both callbacks are empty; the listener is registered but reacts to nothing.
	 */
	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {

		@Override
		public void openMenu() {
		}

		@Override
		public void closeMenu() {
		}
	};
	
	/**
	 * Returns the menu built in setUpMenu; it is null until onCreate has run.
	 */
	public ResideMenu getResideMenu(){
		return resideMenu;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			// Reset on every press so this press's timer judges only this press's ad result.
			isAnswered = false;
			AdRequest adRequest = new AdRequest.Builder().build();
	    	interstitialAd.loadAd(adRequest);
	    	// Background timer that posts to mHandle on the main thread; it runs even if the ad
	    	// loads or fails first, and then leaves the activity open.
	    	new Thread(new Runnable(){
	    		public void run() {
	    			try {
	    				Thread.sleep(time_out*1000);
	    			} catch (Exception e) {}
	    			mHandle.sendEmptyMessage(0);
	    		}
	    	}).start();
	    	
	    	
	    	// A new listener replaces the previous one on each press. It is set right after loadAd
	    	// on the UI thread, so it is in place before any load callback arrives.
	    	interstitialAd.setAdListener(new AdListener(){
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// Set before showing, so the pending timer won't finish the activity
					// underneath the visible ad.
					isAnswered = true;
			   		 if(interstitialAd.isLoaded())
			   			 interstitialAd.show();
				}
	    		@Override
	    		public void onAdOpened() {
	    			super.onAdOpened();
	    		}
	    		
	    		@Override
	    		public void onAdLeftApplication() {
	    			super.onAdLeftApplication();
	    		}
	    		@Override
	    		public void onAdFailedToLoad(int errorCode) {
	    			super.onAdFailedToLoad(errorCode);
	    			isAnswered = true;
	    			// Without an ad, the exit-or-rate dialog takes over the closing decision.
	    			dialog();
	    		}
	    		@Override
	    		public void onAdClosed() {
	    			super.onAdClosed();
	    			// Dismissing the shown interstitial is what ends the activity in the ad path.
	    			finish();
	    		}
	    		
	    	});
	    	return false;
	    }
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * The Exit button finishes the activity. The rate button opens a market search for this
	 * package and leaves the activity running behind it.
	 */
	private void dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(getResources().getString(R.string.notice));
		builder.setMessage(getResources().getString(R.string.exit_notice));
		builder.setNegativeButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				finish();
			}
		});

		builder.setPositiveButton(getResources().getString(R.string.rateapp), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Uri uri = Uri.parse("http://market.android.com/search?q="+MyApp.packageNames);  
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);  
				startActivity(intent); 
			}
		});
		
		builder.create().show();
	}
}
