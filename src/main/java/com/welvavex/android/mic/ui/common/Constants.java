package com.welvavex.android.mic.ui.common;

import java.io.File;

import android.os.Environment;

import com.welvavex.android.mic.data.MICApplication;

/**
 * Storage locations of the app.
 */
public class Constants {

	/**
	 * The app's folder on external storage, <external storage>/<app_name>, created when missing.
	 * It holds Attachments, ArchievedPhotos and time_profiling.txt.
	 */
	public static String getStoreRoot() {
		// Worked out on each call, so a changed external storage path or app name is picked up.
		File storeRoot = new File(Environment.getExternalStorageDirectory(), MICApplication.getAppName());
		if (!storeRoot.exists()) {
			// callers such as Utils.initTimeProfiling create only one level below it
			storeRoot.mkdirs();
		}
		return storeRoot.getAbsolutePath();
	}
}
