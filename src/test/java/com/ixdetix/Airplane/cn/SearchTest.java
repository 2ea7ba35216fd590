/*
 * Tests the search screen, its result grids and the keyword and category store. searchScreen opens
 * the fourth side-menu entry on an activity built through a controller, which is kept so a test
 * can later pause and resume the same screen. It returns only once the tag layout has children.
 * The tests then cover saved keywords, how tags wrap into rows, results from a search or from a
 * category, retry and paging after a failed first load, and the history limit of DB.
 */
package com.ixdetix.Airplane.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixdetix.Airplane.cn.fragment.SearchFragment;
import com.ixdetix.Airplane.cn.manage.FlowLayout;
import com.ixdetix.Airplane.cn.manage.db.DB;
import com.special.ResideMenu.ResideMenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

public class SearchTest extends AppTestBase {

	ActivityController<MainActivity> controller;
	MainActivity main;

	FlowLayout searchScreen() throws Exception {
		// The controller is kept in a field so a test can later pause and resume this same
		// activity.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.findViewById(R.id.tv_head).performClick();
		views(main.getWindow().getDecorView(), ResideMenuItem.class).get(3).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof SearchFragment
				&& main.findViewById(R.id.fl) != null && ((FlowLayout) main.findViewById(R.id.fl)).getChildCount() > 0);
		return (FlowLayout) main.findViewById(R.id.fl);
	}

	/**
	 * Each child of the layout is read as a TextView holding one tag.
	 */
	static String tag(FlowLayout fl, int i) {
		return ((TextView) fl.getChildAt(i)).getText().toString();
	}

	@Test
	public void keywordIsSavedAndOpensResultsBeforeSuggestions() throws Exception {
		FlowLayout fl = searchScreen();
		assertEquals("selena gomez", tag(fl, 0));
		main.findViewById(R.id.btn_search).performClick();
		// With the field still empty, pressing search starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());

		((EditText) main.findViewById(R.id.et)).setText("Dogs ");
		main.findViewById(R.id.btn_search).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// The keyword passed on is trimmed, while the stored history keeps the text as typed,
		// trailing space included.
		assertEquals("Dogs", search.getStringExtra("keyword"));
		assertEquals("Dogs ", new DB(main).getList("keyword").get(0));

		// Back on the search screen, the saved keyword leads the tags.
		controller.pause().resume();
		waitFor(() -> "Dogs ".equals(tag(fl, 0)));
		assertEquals("selena gomez", tag(fl, 1));
		fl.getChildAt(1).performClick();
		assertEquals("selena gomez", shadowOf(main).getNextStartedActivity().getStringExtra("keyword"));
	}

	@Test
	public void tagsWrapIntoRows() throws Exception {
		FlowLayout fl = searchScreen();
		int rows = 1;
		// Each tag is compared with the one before it: on the same row it must start where that
		// one ends; otherwise it starts at left 0, below that one's bottom, and opens a new row.
		for (int i = 1; i < fl.getChildCount(); i++) {
			View before = fl.getChildAt(i - 1), tag = fl.getChildAt(i);
			assertTrue(tag.getRight() <= fl.getWidth());
			if (tag.getTop() == before.getTop()) {
				assertEquals(before.getRight(), tag.getLeft());
			} else {
				assertEquals(0, tag.getLeft());
				assertTrue(tag.getTop() >= before.getBottom());
				rows++;
			}
		}
		// More than one row proves that the tags actually wrapped.
		assertTrue(rows > 1);
	}

	GridView results(String keyword) throws Exception {
		SearchActivity search = start(SearchActivity.class, new Intent().putExtra("keyword", keyword));
		return grid(search);
	}

	@Test
	public void resultsComeFromSearchOrFromACategory() throws Exception {
		// The leading space and capitals in the keyword must still give the four matching results.
		final GridView selena = results(" Selena Gomez");
		waitFor(() -> selena.getCount() == 4);
		assertEquals(SITE + "/wallpapers/celebrities/selena-gomez-red-carpet-40048-200x125.jpg",
				selena.getAdapter().getItem(0));

		// A built-in category reads that category's pages rather than the search.
		final GridView anime = results("anime");
		waitFor(() -> anime.getCount() == 6);

		// A keyword with no match leaves the grid at zero items, showing the empty_date text.
		final GridView none = results("no such wallpaper");
		waitFor(() -> none.getEmptyView() != null);
		assertEquals(app().getString(R.string.empty_date), ((TextView) none.getEmptyView()).getText());
		assertEquals(0, none.getCount());
	}

	@Test
	public void emptyFirstResultsAreRetriedThenPaged() throws Exception {
		// The proxy port is pointed at port 1 so the first load fails and the grid shows its empty
		// view; the real port is restored before retrying.
		System.setProperty("http.proxyPort", "1");
		View refresh = start(SearchActivity.class, new Intent().putExtra("keyword", "summer"))
				.findViewById(R.id.pull_refresh_grid);
		final GridView grid = ((PullToRefreshGridView) refresh).getRefreshableView();
		waitFor(() -> grid.getEmptyView() != null);
		System.setProperty("http.proxyPort", String.valueOf(port));
		// A positive pull retries the load, which should bring one page of 30 results.
		CategoryTest.pull(refresh, 300);
		waitFor(() -> grid.getCount() == 30);
		grid.setSelection(29);
		waitFor(() -> grid.getLastVisiblePosition() == 29);
		// Once scrolled to the last item, a negative pull is expected to append the next page
		// beyond the first 30.
		CategoryTest.pull(refresh, -300);
		waitFor(() -> grid.getCount() > 30);
	}

	static android.content.Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void keywordHistoryAndCategoryNames() {
		DB db = new DB(app());
		// 25 keywords are added but history keeps 20, newest first: index 0 is "keyword 25" and
		// index 19 is "keyword 6", so 1 to 5 are dropped.
		for (int i = 1; i <= 25; i++) {
			db.add("keyword " + i, "keyword");
		}
		ArrayList<String> history = db.getList("keyword");
		assertEquals(20, history.size());
		assertEquals("keyword 25", history.get(0));
		assertEquals("keyword 6", history.get(19));

		// "digital-art" is already known, while "Summer" becomes known only after addCategory
		// stores it.
		assertTrue(db.isExitCategory("digital-art"));
		assertFalse(db.isExitCategory("Summer"));
		db.addCategory("beaches", "Summer", SITE + "/beaches/summer/");
		assertTrue(db.isExitCategory("Summer"));
	}
}
