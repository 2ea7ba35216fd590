/*
 * Application subclass that runs once per process before any activity. It records the app's own
 * package name and version in static fields that other classes read, such as MainActivity's rate
 * links. It also keeps a static reference to itself and configures the global Universal Image
 * Loader. ImageLoader.getInstance() users like PreviewActivity depend on that configuration being
 * done here.
 */
package com.ixdetix.Airplane.cn;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixdetix.Airplane.cn.manage.BiZhi;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MyApp extends Application implements BiZhi{
	private static MyApp mApp;
	public static String packageNames,versionName;
	static File cacheDir;
	
@Override  
    public void onCreate() {  
        super.onCreate();
        // Saved so getSelf can hand out the application from static code.
        mApp = (MyApp)getApplicationContext();
        PackageManager manager;   
        PackageInfo info = null;   
        manager = getPackageManager();   
        // If the lookup throws, packageNames and versionName keep their previous values, null in a
        // fresh process.
        try {   
            info = manager.getPackageInfo(this.getPackageName(), 0);   
            packageNames = info.packageName;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {   
            e.printStackTrace();   
        }
        initImageLoader(mApp);
    }  
/**
 * Thread priority is NORM_PRIORITY - 2, which is 5 - 2 = 3. Memory holds one size per image. The
 * disk cache in the app cache directory has no size limit and uses MD5 file names. LIFO order
 * serves the newest requests first. By default, images are cached both in memory and on disk.
 */
public static void initImageLoader(Context context) { 
	    cacheDir = StorageUtils.getCacheDirectory(context);
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .discCache(new UnlimitedDiscCache(cacheDir))
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build())
        .build();ImageLoader.getInstance().init(config);
}
/**
 * Null until onCreate has run.
 */
public static MyApp getSelf() {
	return mApp;
}
}
