/*
 * Opens CategoryActivity with the Beaches extras against the local site. It checks the tabs
 * fetched from the site and their rows in DB, paging by pulling up, opening a detail, retrying an
 * empty first page, leaving while a request is pending, and the expiry of stored tabs. Site
 * failures are made by pointing http.proxyPort at port 1, where no server is expected, or at a
 * socket that never answers.
 */
package com.ixdetix.Airplane.cn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixdetix.Airplane.cn.bean.CategoryBean;
import com.ixdetix.Airplane.cn.manage.db.DB;
import com.ixdetix.Airplane.cn.manage.db.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.List;

public class CategoryTest extends AppTestBase {

	static Intent beachesIntent() {
		return new Intent().putExtra("position", 6).putExtra("name", "Beaches");
	}

	CategoryActivity beaches() {
		return start(CategoryActivity.class, beachesIntent());
	}

	/** A finger pulls the view from its middle by dy, up when negative, and lets go. */
	static void pull(View view, int dy) {
		// All events share one down time. The moves come 10 ms apart in ten equal steps, so a dy
		// of -300 moves 30 px upwards per step.
		long t = SystemClock.uptimeMillis();
		int x = view.getWidth() / 2, y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * dy / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void tabsFromSiteListPagesAndOpenDetail() throws Exception {
		final CategoryActivity category = beaches();
		final ViewPager pager = (ViewPager) category.findViewById(R.id.vp);
		// The pager has no adapter until the tabs are ready, so this waits for the site request.
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Summer", pager.getAdapter().getPageTitle(0));
		assertEquals("Tropical", pager.getAdapter().getPageTitle(1));
		// Tabs are stored under the key "beaches" with each tab's site url, the same shape the
		// later tests seed directly.
		List<CategoryBean> stored = new DB(category).queryCategory("beaches");
		assertEquals(3, stored.size());
		assertEquals(SITE + "/beaches/summer/", stored.get(0).url);

		final GridView grid = grid(category);
		// The first page fills 36 cells. Selecting the last one scrolls to the bottom, and pulling
		// up there must add a second page of 4, making 40.
		waitFor(() -> grid.getCount() == 36);
		grid.setSelection(35);
		waitFor(() -> grid.getLastVisiblePosition() == 35);
		pull(category.findViewById(R.id.pull_refresh_grid), -300);
		waitFor(() -> grid.getCount() == 40);

		// Position 37 lies in the second page, so the list passed to the detail must hold both
		// pages' urls in grid order.
		grid.performItemClick(null, 37, 37);
		Intent detail = nextStarted(category);
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Summer", detail.getStringExtra("name"));
		assertEquals(SITE + "/wallpapers/beaches/summer-at-capri-evening-40038-200x125.jpg",
				detail.getStringArrayListExtra("list").get(37));
	}

	@Test
	public void emptyFirstPageIsRetriedThenPaged() throws Exception {
		// One stored tab lets the pager be built without the site, while the proxy on port 1 makes
		// the first page fail and show the empty view.
		new DB(RuntimeEnvironment.getApplication()).addCategory("beaches", "Summer", SITE + "/beaches/summer/");
		System.setProperty("http.proxyPort", "1");
		CategoryActivity category = beaches();
		final PullToRefreshGridView refresh = (PullToRefreshGridView) category.findViewById(R.id.pull_refresh_grid);
		final GridView grid = refresh.getRefreshableView();
		waitFor(() -> grid.getEmptyView() != null);
		System.setProperty("http.proxyPort", String.valueOf(port));
		// After the proxy is restored, pulling down retries the first page. The pulls that follow
		// check that paging still works after a retry.
		pull(refresh, 300);
		waitFor(() -> grid.getCount() == 36);
		grid.setSelection(35);
		waitFor(() -> grid.getLastVisiblePosition() == 35);
		pull(refresh, -300);
		waitFor(() -> grid.getCount() == 40);
	}

	@Test
	public void leavingBeforeAFailedPageEnds() throws Exception {
		new DB(RuntimeEnvironment.getApplication()).addCategory("beaches", "Summer", SITE + "/beaches/summer/");
		// The socket accepts connections but never replies, so the page request is still pending
		// when the activity is destroyed.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class, beachesIntent()).setup();
			waitFor(() -> controller.get().findViewById(R.id.pull_refresh_grid) != null);
			controller.pause().stop().destroy();
		}
		// The page fails once the user has left; its answer must not take the app down.
		Thread.sleep(1000);
		// After the socket closes, the sleep gives the failed request time to post its result.
		// Idling then delivers it after destroy, and the test passes as long as nothing throws.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void storedTabsServeForSevenDays() throws Exception {
		DB db = new DB(RuntimeEnvironment.getApplication());
		db.addCategory("beaches", "Cached", SITE + "/beaches/cached/");
		// The site is out of reach: the tabs can only come from the database.
		System.setProperty("http.proxyPort", "1");
		// The pager title can only read "Cached" if the stored row was used.
		final ViewPager pager = (ViewPager) beaches().findViewById(R.id.vp);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals("Cached", pager.getAdapter().getPageTitle(0));

		// Eight days is 8 × 86,400,000 = 691,200,000 ms. The 8L makes the whole product a long.
		long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
		// ctime is written as a string of milliseconds. Moving it back eight days must make
		// queryCategory return no rows.
		new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
				"update category set ctime=?", new Object[] {String.valueOf(eightDaysAgo)});
		assertEquals(0, db.queryCategory("beaches").size());
	}
}
