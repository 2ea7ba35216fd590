/*
 * Drives DetailActivity, the favourites grid in MainActivity, PreviewActivity and
 * SetWallpaperActivity against the local site. It checks each button's started intent and toast,
 * the favourite rows in DB, the favourites-mode page removal, and the size and colour of the set
 * wallpaper.
 */
package com.ixdetix.Airplane.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixdetix.Airplane.cn.adapter.PreviewAdapter;
import com.ixdetix.Airplane.cn.bean.AppInfo;
import com.ixdetix.Airplane.cn.fragment.StoreFragment;
import com.ixdetix.Airplane.cn.manage.ExtendedViewPager;
import com.ixdetix.Airplane.cn.manage.db.DB;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.special.ResideMenu.ResideMenuItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class DetailTest extends AppTestBase {

	/**
	 * A thumbnail url. LARGE swaps its 200x125 size marker for 1280x800, the form that the preview
	 * and wallpaper screens receive.
	 */
	static final String THUMB = SITE + "/wallpapers/beaches/summer-at-malibu-morning-40001-200x125.jpg";
	static final String LARGE = THUMB.replace("200x125", "1280x800");
	/**
	 * Three urls with THUMB in the middle, so a test can page to it from 0 or start on it at
	 * position 1.
	 */
	static final ArrayList<String> LIST = new ArrayList<String>(Arrays.asList(
			SITE + "/wallpapers/anime/pikachu-40060-200x125.jpg", THUMB,
			SITE + "/wallpapers/world/paris-at-night-40072-200x125.jpg"));

	DetailActivity detail(ArrayList<String> list, int position, boolean isStore) {
		return start(DetailActivity.class, new Intent().putExtra("list", list)
				.putExtra("position", position).putExtra("name", "Hot").putExtra("isStore", isStore));
	}

	static int icon(DetailActivity detail) {
		// Reads which drawable resource the favourite button was given, so the tests can tell
		// btn_fav from btn_faved.
		return shadowOf(((ImageView) detail.findViewById(R.id.iv_fav)).getDrawable()).getCreatedFromResId();
	}

	static String toast() {
		// Toasts are posted through the main looper, so it is idled before the latest toast text
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void pagerButtonsPageFavouriteShareAndOpenScreens() throws Exception {
		// A copy of LIST is passed, so a screen that changes its list cannot touch the shared
		// constant.
		DetailActivity detail = detail(new ArrayList<String>(LIST), 0, false);
		ExtendedViewPager pager = (ExtendedViewPager) detail.findViewById(R.id.evp);
		// On page 0 the previous button does not page and shows the is_first toast instead.
		detail.findViewById(R.id.iv_pre).performClick();
		assertEquals(detail.getString(R.string.is_first), toast());
		detail.findViewById(R.id.iv_next).performClick();
		assertEquals(1, pager.getCurrentItem());

		DB db = new DB(detail);
		assertEquals(R.drawable.btn_fav, icon(detail));
		// The first click stores THUMB, switches to btn_faved and shows store_add. The second
		// click removes it and restores btn_fav.
		detail.findViewById(R.id.iv_fav).performClick();
		assertEquals(R.drawable.btn_faved, icon(detail));
		assertTrue(db.isExit(THUMB));
		assertEquals(detail.getString(R.string.store_add), toast());
		detail.findViewById(R.id.iv_fav).performClick();
		assertEquals(R.drawable.btn_fav, icon(detail));
		assertFalse(db.isExit(THUMB));

		// Sharing uses the file in the disc cache, so the test waits until the pager's loader has
		// written it.
		final File cached = ImageLoader.getInstance().getDiscCache().get(THUMB);
		waitFor(() -> cached.exists());
		detail.findViewById(R.id.iv_share).performClick();
		// The share goes out inside a chooser whose EXTRA_INTENT holds the ACTION_SEND intent
		// carrying the cached file's uri.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(cached), share.getParcelableExtra(Intent.EXTRA_STREAM));

		detail.findViewById(R.id.iv_preview).performClick();
		Intent preview = shadowOf(detail).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
		// Preview and set-wallpaper both receive the 1280x800 url made from the current thumbnail.
		assertEquals(LARGE, preview.getStringExtra("url"));
		detail.findViewById(R.id.iv_wallper).performClick();
		Intent set = shadowOf(detail).getNextStartedActivity();
		assertEquals(SetWallpaperActivity.class.getName(), set.getComponent().getClassName());
		assertEquals(LARGE, set.getStringExtra("url"));
	}

	@Test
	public void favouritesListRemoveAndOpenInFavouritesMode() throws Exception {
		detail(new ArrayList<String>(LIST), 1, false).findViewById(R.id.iv_fav).performClick();

		// The activity starts with a null intent. Clicking tv_head opens the side menu, and the
		// menu item at index 2 switches to StoreFragment.
		final MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.tv_head).performClick();
		views(main.getWindow().getDecorView(), ResideMenuItem.class).get(2).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof StoreFragment
				&& grid(main).getCount() == 1);
		final GridView grid = grid(main);
		assertEquals(THUMB, grid.getAdapter().getItem(0));

		// Opening a favourite passes isStore true and a list holding only the favourites.
		grid.performItemClick(null, 0, 0);
		Intent favourite = shadowOf(main).getNextStartedActivity();
		assertTrue(favourite.getBooleanExtra("isStore", false));
		assertEquals(Arrays.asList(THUMB), favourite.getStringArrayListExtra("list"));

		// A long press asks to remove the favourite and opens nothing.
		View cell = grid.getChildAt(0);
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// idleFor moves the looper clock past the long-press timeout while the finger is still
		// down, so the long press fires before the UP.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The long press must not also count as a click that opens a detail.
		assertNull(shadowOf(main).getNextStartedActivity());
		// In this dialog the negative button confirms the removal, as the checks after it show.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> grid.getCount() == 0);
		assertFalse(new DB(main).isExit(THUMB));
	}

	@Test
	public void favouritesModeDropsRemovedPagesAndClosesWhenEmpty() throws Exception {
		DB db = new DB(RuntimeEnvironment.getApplication());
		// Both urls are stored first, because in favourites mode the button removes the image on
		// the current page.
		db.add(LIST.get(0));
		db.add(THUMB);
		DetailActivity detail = detail(new ArrayList<String>(Arrays.asList(LIST.get(0), THUMB)), 1, true);
		ExtendedViewPager pager = (ExtendedViewPager) detail.findViewById(R.id.evp);
		// Removing the page at position 1 leaves one page, and the pager shows 0 because
		// DetatilAdapter reports every page as changed.
		detail.findViewById(R.id.iv_fav).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertFalse(detail.isFinishing());
		// Removing the last page must finish the screen and leave the store empty.
		detail.findViewById(R.id.iv_fav).performClick();
		assertTrue(detail.isFinishing());
		assertEquals(0, db.getList().size());
	}

	@Test
	public void previewShowsImageAndLauncherApps() throws Exception {
		// A site slow to send the picture does not hold the screen up.
		try (ServerSocket silent = new ServerSocket(0)) {
			// The silent socket stalls the image request. setup returning within 5 seconds shows
			// that the load does not hold up onCreate.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			long begun = System.currentTimeMillis();
			start(PreviewActivity.class, new Intent().putExtra("url", LIST.get(0).replace("200x125", "1280x800")));
			assertTrue(System.currentTimeMillis() - begun < 5000);
		}
		System.setProperty("http.proxyPort", String.valueOf(port));
		final PreviewActivity preview = start(PreviewActivity.class, new Intent().putExtra("url", LARGE));
		final ImageView iv = (ImageView) preview.findViewById(R.id.iv);
		waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		// The shown bitmap is the full 1280-wide image, not a reduced one.
		assertEquals(1280, shown.getWidth());
		final GridView apps = (GridView) preview.findViewById(R.id.gv);
		waitFor(() -> apps.getCount() > 0);
		// The first launcher entry is expected to be this app itself, so its name must match
		// app_name.
		assertEquals(preview.getString(R.string.app_name), ((AppInfo) ((PreviewAdapter) apps.getAdapter()).getItem(0)).name);
		preview.findViewById(R.id.tv_wallpaper).performClick();
		Intent set = shadowOf(preview).getNextStartedActivity();
		assertEquals(SetWallpaperActivity.class.getName(), set.getComponent().getClassName());
		assertEquals(LARGE, set.getStringExtra("url"));
	}

	/**
	 * NATIVE graphics mode gives real pixel data, which the colour checks need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void setWallpaperScalesToTwoScreensWide() throws Exception {
		final SetWallpaperActivity set = start(SetWallpaperActivity.class, new Intent().putExtra("url", LARGE));
		waitFor(() -> set.isFinishing());
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(set)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// The expected width is twice 320, matching the test's name, with a height of 470.
		assertEquals(2 * 320, wallpaper.getWidth());
		assertEquals(470, wallpaper.getHeight());
		int colour = ImageLoader.getInstance().loadImageSync(LARGE).getPixel(640, 400);
		// A zero pixel could match an empty bitmap, so a zero colour is ruled out first.
		assertTrue(colour != 0);
		// The source centre (640, 400) of the 1280x800 image maps to the wallpaper centre (320,
		// 235) of the 640x470 result.
		assertEquals(colour, wallpaper.getPixel(320, 235));
		assertEquals(colour, wallpaper.getPixel(5, 5));
		// The set_wallpager toast is expected once the screen has finished.
		assertEquals(set.getString(R.string.set_wallpager), ShadowToast.getTextOfLatestToast());
	}
}
