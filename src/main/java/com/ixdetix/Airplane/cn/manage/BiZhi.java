/*
 * Holds shared constants: message codes, path prefixes, the local storage path, site and paging
 * settings, ad unit ids, and three parallel category arrays. Classes reach them by implementing
 * the interface, as BrowseFile does.
 */
package com.ixdetix.Airplane.cn.manage;

import android.os.Environment;

import com.ixdetix.Airplane.cn.MyApp;

public interface BiZhi {
	
	/**
	 * Distinct codes: 100 for success and 101 for failure.
	 */
	public static final int ZIP_SUCCESS = 100;
	public static final int ZIP_FAIL = 101;
	public static final String SP_VERSION = "sp_version";
	public static final String IMAGE_FILE = "file://";// 本地路径头部
	public static final String IMAGE_URI = "content://";// URI路径头部
	public static final String IMAGE_ASSETS = "assets://";// ASSETS路径头部
	public static final String IMAGE_DRAWBLE = "drawable://";// DRAWABLE路径头部
	/**
	 * Evaluated once when the interface is initialised; the trailing slash lets later parts be
	 * appended directly.
	 */
	public static final String LOCAl_BASE = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/";// sd卡根目录
	/**
	 * Built from LOCAl_BASE as <storage root>/SimulationWP/<package>/<version>/, from whatever
	 * MyApp.packageNames and MyApp.versionName hold when the interface is initialised.
	 */
	public static final String LOCAl_PATH = LOCAl_BASE + "SimulationWP/"
			+ MyApp.packageNames + "/" + MyApp.versionName + "/";// 本地路径
	
	public static final String TABLE_KEYWORD = "keyword";
	public static final int TIME_CHACE = 7;// 缓存
	
	public static final String TABLE_CATEGORY = "category";
	public static final String URL_BASE_CATEGORYS = "/wallpapers/";// 分类地址
	public static final String SHOP_NAME = "NAME";

	public static final String URL_BASE = "http://www.superbwallpapers.com";// 地址头部
	/**
	 * Item counts per page: 36 for normal lists and 30 for search.
	 */
	public static final int PAGE_SIZE = 36;// 每页数量
	public static final int PAGE_SIZE_SEARCH = 30;// 每页数量
	/**
	 * Same value as IMAGE_DRAWBLE.
	 */
	public static final String IMAGE_HEAD = "drawable://";// 本地图片头部
	/**
	 * 1024 * 1024 * 10 = 10485760.
	 */
	public static final int maxSize = 1024 * 1024 * 10;
	public static final String ADMOB_HOME = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static final String ADMOB_EXIT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static final String ADMOB_DETAIL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	/**
	 * categorys_name, categorys_url and categorys_urls each hold 35 entries that line up by index.
	 * Index 12, for example, is "Digital Art", "digital-art" and its image file name. Any edit to
	 * one array must therefore be made at the same index in all three.
	 */
	public static final String[] categorys_name = { "3D", "Abstract", "Aircraft",
		"Animals", "Anime", "Artistic", "Beaches", "Cars", "Cartoons",
		"Celebrities", "Comics", "Computers", "Digital Art", "Fantasy",
		"Flowers", "Funny", "Games", "Girls", "Holidays",
		"Male Celebrities", "Memes", "Minimalistic", "Motorcycles",
		"Movies", "Music", "Nature", "Photography", "Quotes", "Religion",
		"Space", "Sports", "TV Shows", "Typography", "Vector", "World" };
	
	public static final String[] categorys_url = { "3d", "abstract", "aircraft",
		"animals", "anime", "artistic", "beaches", "cars", "cartoons",
		"celebrities", "comics", "computers", "digital-art", "fantasy",
		"flowers", "funny", "games", "girls", "holidays", "male-celebrities",
		"meme", "minimalistic", "motorcycles", "movies", "music", "nature",
		"photography", "quotes", "religion", "space", "sports", "tv-shows",
		"typography", "vector", "world" };
	public static final String[] categorys_urls = {
		"mario-stars-19474-200x125.jpg",
		"black-eyed-susans-25074-200x125.jpg",
		"general-dynamics-f-16-fighting-falcon-6781-200x125.jpg",
		"kitten-on-a-bicycle-wheel-23059-200x125.jpg",
		"shiori-misaka-kanon-33437-200x125.jpg",
		"creepy-eye-23713-200x125.jpg", "tobago-6007-200x125.jpg",
		"bugatti-veyron-eb-16-4-7760-200x125.jpg",
		"gnome-gravity-falls-27576-200x125.jpg",
		"emily-blunt-31744-200x125.jpg",
		"superman-unchained-31891-200x125.jpg",
		"windows-23281-200x125.jpg",
		"girl-in-a-yellow-jacket-31319-200x125.jpg",
		"metropolis-31782-200x125.jpg", "poppy-field-20134-200x125.jpg",
		"plush-peas-in-a-pod-17137-200x125.jpg",
		"dead-space-3-31660-200x125.jpg",
		"paris-hilton-33535-200x125.jpg",
		"birthday-cake-27853-200x125.jpg",
		"enrique-iglesias-29704-200x125.jpg",
		"colorful-awesome-face-19712-200x125.jpg",
		"pikachu-29914-200x125.jpg",
		"suzuki-rm-z250-24321-200x125.jpg",
		"ethan-hunt-mission-impossible-29165-200x125.jpg",
		"skullcandy-logo-24734-200x125.jpg",
		"sunset-over-the-trees-33646-200x125.jpg",
		"train-going-into-tunnel-33403-200x125.jpg",
		"huey-freeman-the-boondocks-26394-200x125.jpg",
		"i-love-jesus-30519-200x125.jpg",
		"nebula-behind-the-purple-planet-33118-200x125.jpg",
		"michael-jordan-28084-200x125.jpg",
		"the-12th-doctor-32246-200x125.jpg", "why-18171-200x125.jpg",
		"colorful-diamond-31520-200x125.jpg",
		"rodeo-drive-beverly-hills-33111-200x125.jpg" };

}
