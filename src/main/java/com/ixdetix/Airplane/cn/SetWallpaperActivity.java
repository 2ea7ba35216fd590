/*
 * Has no layout of its own: onCreate hands the url extra to an asynchronous image load, and the
 * activity stays open until one of the two listener callbacks finishes it.
 */
package com.ixdetix.Airplane.cn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.ixdetix.Airplane.cn.manage.SetWallpaper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads the "url" extra through the shared ImageLoader, sets it as the wallpaper, then closes.
 */
public class SetWallpaperActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The loaded bitmap goes to Set with this activity as its context, and finish is
				// called only after Set returns.
				new SetWallpaper(SetWallpaperActivity.this).Set(loadedImage);
				finish();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed load closes the screen and leaves the wallpaper unchanged.
				finish();
			}
		});
	}
}
