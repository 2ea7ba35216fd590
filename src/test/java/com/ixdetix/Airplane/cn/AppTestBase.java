/*
 * Before each test, starts one local site server per JVM, routes HTTP to it as a proxy and mounts
 * external storage. After each test, destroys the ImageLoader singleton. The static helpers spin
 * the main looper while real background threads work, start fully set-up activities, catch started
 * intents, drive Instance directly and search view trees.
 */
package com.ixdetix.Airplane.cn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixdetix.Airplane.cn.manage.Instance;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import site.WallpaperSite;

/**
 * Runs the app on Robolectric with its card in, reaching the site stand-in through the proxy
 * settings, and waits for its background work in real time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * The base url the tests expect in stored and passed urls. Requests for it go through the
	 * proxy to the local server.
	 */
	static final String SITE = "http://www.superbwallpapers.com";
	static int port;

	@Before
	public void mountStorageAndSite() throws Exception {
		// port is static, so the server starts once and every test in the JVM shares it and its
		// returned port.
		if (port == 0) {
			port = new WallpaperSite(Paths.get("stubs/site/catalogue.txt")).start(0);
		}
		// The proxy is set again before every test because some tests point http.proxyPort
		// elsewhere.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopImageLoader() {
		// The next test's application sets the loader up anew.
		ImageLoader.getInstance().destroy();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Allows up to 300 rounds with a 50 ms sleep, about 15 seconds, before failing. The looper
		// is idled first in each round, so messages posted by background work run before the
		// check.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off Robolectric's queue, so the array carries it
		// out of the lambda to be returned.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** What Instance reports after unpacking the bundled wallpapers. */
	static int unpackWallpapers() throws Exception {
		final int[] what = new int[1];
		// what[0] starts at 0 and the wait ends on the first message, so this needs ZIP_SUCCESS
		// and ZIP_FAIL to be non-zero.
		new Instance(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				what[0] = msg.what;
			}
		}).getInstance();
		waitFor(() -> what[0] != 0);
		return what[0];
	}

	static GridView grid(Activity activity) {
		// The pull-to-refresh wrapper holds the GridView that the tests count and click.
		return ((PullToRefreshGridView) activity.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
	}

	/**
	 * Collects depth-first, parent before children and in child index order.
	 */
	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}
}
