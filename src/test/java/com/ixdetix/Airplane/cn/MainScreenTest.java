/*
 * Drives the main screen through its side menu, the hot wallpaper grid, the category grid and the
 * back-key exit dialog. The tests check which fragment fills the content area, the header text,
 * and the intents each action starts. Every test first calls startMain, which also caches the
 * header that menu() clicks to open the side menu. Results that depend on loading are polled with
 * waitFor instead of being asserted at once.
 */
package com.ixdetix.Airplane.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdetix.Airplane.cn.fragment.CategoryFragment;
import com.ixdetix.Airplane.cn.fragment.HotFragment;
import com.ixdetix.Airplane.cn.fragment.SearchFragment;
import com.ixdetix.Airplane.cn.fragment.StoreFragment;
import com.ixdetix.Airplane.cn.manage.BiZhi;
import com.special.ResideMenu.ResideMenuItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class MainScreenTest extends AppTestBase {

	MainActivity main;
	TextView head;

	/**
	 * Sets both main and head; menu() and content() read these fields, so they work only after
	 * this call.
	 */
	MainActivity startMain() {
		main = start(MainActivity.class, null);
		head = (TextView) main.findViewById(R.id.tv_head);
		return main;
	}

	/** Opens the side menu from the header and clicks its entry number index. */
	void menu(int index) {
		head.performClick();
		List<ResideMenuItem> items = views(main.getWindow().getDecorView(), ResideMenuItem.class);
		// Entries 0 to 3 swap the content (hot, categories, favourites, search), while entries 4
		// and 5 start view intents.
		assertEquals(6, items.size());
		items.get(index).performClick();
	}

	/**
	 * The fragment in the content area is found by the tag "fragment"; this is null while none is
	 * attached.
	 */
	Object content() {
		return main.getSupportFragmentManager().findFragmentByTag("fragment");
	}

	@Test
	public void sideMenuSwapsContentAndHeader() throws Exception {
		startMain();
		menu(1);
		// The grid may exist before its adapter is filled, so the fragment type and the count of
		// 35 are awaited together.
		waitFor(() -> content() instanceof CategoryFragment && grid(main).getCount() == 35);
		assertEquals("Categories", head.getText().toString());
		menu(2);
		// The favourites grid counts as ready once an empty view has been set, since no count can
		// be expected from an empty store.
		waitFor(() -> content() instanceof StoreFragment && grid(main).getEmptyView() != null);
		assertEquals("Favourites", head.getText().toString());
		menu(3);
		waitFor(() -> content() instanceof SearchFragment
				&& ((ViewGroup) main.findViewById(R.id.fl)).getChildCount() > 0);
		assertEquals("Search", head.getText().toString());
		menu(0);
		waitFor(() -> content() instanceof HotFragment);
		assertEquals("Hot", head.getText().toString());

		menu(4);
		// Menu entries 4 and 5 leave the fragment alone, so the started intent is checked instead
		// of the content.
		Intent more = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", more.getDataString());
		menu(5);
		assertEquals("https://play.google.com/store/apps/details?id=com.ixdetix.Airplane.cn",
				nextStarted(main).getDataString());
	}

	@Test
	public void hotListsBundledWallpapersAndOpensDetail() throws Exception {
		// The bundled wallpapers must be unpacked before the activity starts, so the hot grid
		// finds its six local files.
		assertEquals(BiZhi.ZIP_SUCCESS, unpackWallpapers());
		final GridView grid = grid(startMain());
		waitFor(() -> grid.getAdapter().getCount() == 6);
		String second = (String) grid.getAdapter().getItem(1);
		assertTrue(second, second.startsWith("file://" + BiZhi.LOCAl_PATH));
		// Clicking position 1 must pass that position and the full list, so entry 1 of the passed
		// list equals the item read above.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent detail = nextStarted(main);
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("position", -1));
		assertEquals(second, detail.getStringArrayListExtra("list").get(1));
	}

	@Test
	public void categoriesListedAndOpenTheirScreen() throws Exception {
		startMain();
		menu(1);
		waitFor(() -> content() instanceof CategoryFragment && grid(main).getAdapter() != null
				&& grid(main).getAdapter().getCount() == 35);
		GridView grid = grid(main);
		// No child view is passed; the category is chosen only by position 6, which names
		// "Beaches".
		grid.performItemClick(null, 6, 6);
		Intent category = nextStarted(main);
		assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
		assertEquals(6, category.getIntExtra("position", -1));
		assertEquals("Beaches", category.getStringExtra("name"));
	}

	@Test
	public void noAdHidesBannerAndBackBringsExitDialog() throws Exception {
		startMain();
		final View ad = main.findViewById(R.id.ll_ad);
		// Every ad load is answered with a no-fill failure posted to the main looper, so the
		// banner is hidden only after that callback runs.
		waitFor(() -> ad.getVisibility() == View.GONE);

		main.time_out = 1;
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("http://market.android.com/search?q=com.ixdetix.Airplane.cn",
				nextStarted(main).getDataString());
		// The back key's timer runs out after the dialog was answered and leaves the screen open.
		Thread.sleep(1500);
		// Running the main looper's pending tasks lets the back key's timer fire before
		// isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second back press must build a new dialog, so the test waits until the latest dialog
		// is no longer the answered one.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The negative button finishes the activity; idling first lets that take effect before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
