/*
 * Splash screen that plays six loading frames while Instance prepares data, then opens the help
 * screen on the first run of this app version and the main screen otherwise. A background thread
 * posts frame indexes to mHandler, so every view change happens on the main thread. isZip and
 * isEnd are shared between frame messages and the ZIP messages, and navigation needs both the last
 * frame and a ZIP result, in either order.
 */
package com.ixdetix.Airplane.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.ixdetix.Airplane.cn.manage.BiZhi;
import com.ixdetix.Airplane.cn.manage.Instance;

import java.io.IOException;

public class IndexActivity extends Activity implements BiZhi {
	Context mContext;
	ImageView iv;
	SharedPreferences sp;
	/**
	 * Delay in milliseconds between frames; six frames at 500 ms make a splash of about three
	 * seconds at the least.
	 */
	long time = 500;
	private Integer[] imgs = { R.drawable.loading6, R.drawable.loading1,
			R.drawable.loading2, R.drawable.loading3, R.drawable.loading4,
			R.drawable.loading5 };
	boolean isFirst = true;
	boolean isZip = false;
	boolean isEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.index);
		new Instance(mContext, mHandler).getInstance();
		iv = (ImageView) findViewById(R.id.iv);
		sp = getSharedPreferences(SP_VERSION, MODE_PRIVATE);
		// The stored version name decides whether help is shown; it is written at once, so only
		// the first launch of each version sees help.
		if (MyApp.versionName.equals(sp.getString(SP_VERSION, ""))) {
			// 当前版本已经使用过
			isFirst = false;
		} else {
			isFirst = true;
			// 使用过保存当前为使用过
			sp.edit().putString(SP_VERSION, MyApp.versionName).commit();
		}
		playAnimation();
	}

	private void playAnimation() {
		// Each frame index 0 to 5 is posted as the message's what value, followed by a sleep of
		// time ms.
		new Thread() {
			public void run() {
				for (int i = 0; i < imgs.length; i++) {
					mHandler.sendEmptyMessage(i);
					try {
						sleep(time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	@Override
	public void clearWallpaper() throws IOException {
		super.clearWallpaper();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// ZIP_SUCCESS and ZIP_FAIL reach this handler through Instance; both set isZip, and one
			// that comes after the last frame sends that frame again.
			case ZIP_SUCCESS:
			case ZIP_FAIL:
				isZip = true;
				if (isEnd)
					sendEmptyMessage(imgs.length - 1);
				break;
			default:
				iv.setImageResource(imgs[msg.what]);
				// isEnd is recorded so that a ZIP message arriving later can replay the last frame
				// and trigger navigation.
				isEnd = msg.what == imgs.length - 1;
				// Navigation happens on the last frame once isZip is set, unless the splash was left.
				if (isEnd && isZip && !isFinishing()) {
					if (isFirst) {
						startActivity(new Intent(mContext, HelpActivity.class));
					} else {
						startActivity(new Intent(mContext, MainActivity.class));
					}
					finish();
				}
				break;
			}
		}
	};
}
