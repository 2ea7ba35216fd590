/*
 * getInstance starts a new thread that runs unZip and sends its result as an empty message, so the
 * handler gets ZIP_SUCCESS or ZIP_FAIL on its own looper. unZip copies nothing when LOCAl_PATH
 * already holds an entry, so the archive is unpacked only while that directory is missing or
 * empty.
 */
package com.ixdetix.Airplane.cn.manage;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压自带壁纸: unpacks the bundled wallpapers from the assets into LOCAl_PATH off the main
 * thread, then sends ZIP_SUCCESS or ZIP_FAIL to the handler.
 */
public class Instance implements BiZhi {

	public static final String ZIP_NAME = "wallpapers.zip";

	Context mContext;
	Handler mHandler;

	public Instance(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public void getInstance() {
		new Thread() {
			public void run() {
				mHandler.sendEmptyMessage(unZip() ? ZIP_SUCCESS : ZIP_FAIL);
			}
		}.start();
	}

	private boolean unZip() {
		// Without mounted external storage, nothing is written and ZIP_FAIL is sent.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		File dir = new File(LOCAl_PATH);
		// dir.list() gives null when the directory does not exist yet, so a missing directory and
		// an empty one both lead to unpacking.
		String[] names = dir.list();
		// 已经解压过
		if (names != null && names.length > 0) {
			return true;
		}
		try {
			dir.mkdirs();
			ZipInputStream zis = new ZipInputStream(mContext.getAssets().open(ZIP_NAME));
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				// Entry names are resolved under dir, which keeps the archive's folder structure.
				File file = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parents are created because an entry can name a file in a folder that had no
				// directory entry of its own.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				int len;
				// zis.read stops at the end of the current entry, so each file gets only its own
				// bytes.
				while ((len = zis.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				out.close();
			}
			zis.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
