package com.welvavex.android.mic.log;

/*
 * The app's log: android.util.Log, taking a null message (many callers pass e.getMessage()).
 */
public class Log {

	private static String text(String msg) {
		// android.util.Log throws on a null message, so null is logged as the text "null".
		return null == msg ? "null" : msg;
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, text(msg));
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, text(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, text(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, text(msg), tr);
	}
}
