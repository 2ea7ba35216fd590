/*
 * Covers the launch path. On the first run the splash unpacks the bundled wallpapers and opens
 * HelpActivity, a stored version name sends it to MainActivity instead, and a touch on
 * HelpActivity opens MainActivity. Instance is also driven directly, with and without storage.
 */
package com.ixdetix.Airplane.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixdetix.Airplane.cn.manage.BiZhi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class LaunchTest extends AppTestBase {

	@Test
	public void firstRunUnpacksWallpapersAndOpensHelp() throws Exception {
		IndexActivity splash = start(IndexActivity.class, null);
		Intent next = nextStarted(splash);
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The first run must leave six files in LOCAl_PATH.
		assertEquals(6, new File(BiZhi.LOCAl_PATH).list().length);
	}

	@Test
	public void unpackingDoneAfterTheLastFrameStillOpensHelp() throws Exception {
		IndexActivity splash = start(IndexActivity.class, null);
		// Polls on this thread, without idling the looper, until message 5 is queued in the splash
		// handler.
		while (!splash.mHandler.hasMessages(5)) {
			Thread.sleep(50);
		}
		// The unpacking has not answered yet when the last frame shows.
		splash.isZip = false;
		// With isZip false and the pending ZIP_SUCCESS removed, idling must open nothing. Only the
		// later ZIP_SUCCESS may then open HelpActivity.
		splash.mHandler.removeMessages(BiZhi.ZIP_SUCCESS);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
		splash.mHandler.sendEmptyMessage(BiZhi.ZIP_SUCCESS);
		assertEquals(HelpActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void laterRunOpensMain() throws Exception {
		// Storing the current versionName under sp_version makes the splash treat this as a later
		// run.
		RuntimeEnvironment.getApplication().getSharedPreferences("sp_version", 0).edit()
				.putString("sp_version", MyApp.versionName).commit();
		Intent next = nextStarted(start(IndexActivity.class, null));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void helpTouchOpensMain() throws Exception {
		HelpActivity help = start(HelpActivity.class, null);
		// A single ACTION_DOWN at (10, 10) on rl must be enough, so no UP is sent.
		help.findViewById(R.id.rl).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(MainActivity.class.getName(), nextStarted(help).getComponent().getClassName());
		assertTrue(help.isFinishing());
	}

	@Test
	public void unpackingFailsWithoutStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, unZip fails before touching any files. After remounting, it must
		// succeed whether it unpacks or finds the files already present.
		assertEquals(BiZhi.ZIP_FAIL, unpackWallpapers());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(BiZhi.ZIP_SUCCESS, unpackWallpapers());
	}
}
