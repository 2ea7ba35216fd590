package com.ixdetix.Airplane.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

import site.WallpaperSite;

/**
 * The app's start on its host, Robolectric: starts the site stand-in, then the launch intent as a
 * launcher does, lets the splash run in real time and prints the screen it opens.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		int port = new WallpaperSite(Paths.get("stubs/site/catalogue.txt")).start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// Unpacking the bundled wallpapers needs mounted storage; otherwise it reports failure.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// A launcher fires this launch intent, so the first screen follows the manifest.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(BuildConfig.class.getPackage().getName());
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(screen, launch).setup().get();
		System.out.println("Started " + screen.getSimpleName() + " (site stand-in on 127.0.0.1:" + port + ")");
		Intent next = null;
		// This waits up to 100 rounds of 100 ms, about ten seconds, and idles the main looper so
		// the splash's posted messages run.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		System.out.println(next == null ? "The splash opened no screen"
				: "The splash opened " + next.getComponent().getShortClassName());
	}
}
