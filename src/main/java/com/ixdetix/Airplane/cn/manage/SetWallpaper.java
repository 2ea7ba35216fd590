/*
 * Scales a bitmap to the screen and sets it as the system wallpaper. The constructor records the
 * screen's short side as width and its long side as height. Set then asks for a wallpaper
 * screen_type screens wide, stretches the bitmap to exactly that size and shows a toast on
 * success.
 */
package com.ixdetix.Airplane.cn.manage;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Display;
import android.widget.Toast;

import com.ixdetix.Airplane.cn.R;

/**
 * 设置壁纸
 */
public class SetWallpaper {
	
	private int screen_type=2;//2. 默认双屏
    public SetWallpaper(Activity mContext){
        this.mContext = mContext;
        wallpaperManager = WallpaperManager.getInstance(mContext);
        Display display = mContext.getWindowManager().getDefaultDisplay();
        boolean isPortrait = display.getWidth() < display.getHeight();
        width = isPortrait?display.getWidth():display.getHeight();
        height = isPortrait?display.getHeight():display.getWidth();
    }
    Activity mContext;
	WallpaperManager wallpaperManager;
	/**
	 * Java runs these initialisers before the constructor body, so the constructor always
	 * overwrites 300.
	 */
	int width = 300;
	int height = 300;
	public void Set(Bitmap bitmap){
        Set(screen_type, bitmap);
	}
	public static Bitmap sBitmap(Bitmap bitmap,int width, int height){
		int widthOld = bitmap.getWidth();
		int heightOld = bitmap.getHeight(); 
		// Each axis scales on its own, so the aspect ratio is not kept: 1000x500 scaled to
		// 2160x1920 gives factors 2.16 and 3.84.
		float scaleWidth = ((float)width) / widthOld; 
		float scaleHeight = ((float) height) / heightOld;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBmp = Bitmap.createBitmap (bitmap, 0,0, widthOld,heightOld, matrix, true);
		return newBmp;
	}
	public void Set(int screen_type, Bitmap bitmap){
        // Stored so a later Set(bitmap) reuses this screen count. For a 1080x1920 portrait screen
        // and the default of 2, the target is 2160x1920.
        this.screen_type = screen_type;
        try {
                wallpaperManager.suggestDesiredDimensions(width*screen_type, height);
              	wallpaperManager.setBitmap(sBitmap(bitmap, width*screen_type, height));
              	Toast.makeText(mContext, mContext.getResources().getString(R.string.set_wallpager),Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

}
