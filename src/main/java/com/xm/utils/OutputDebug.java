package com.xm.utils;

import android.util.Log;

/** The video code's debug log. */
public class OutputDebug {

	public static void OutputDebugLogD(String tag, String message) {
		// Every call reaches logcat at debug level; nothing here turns it off.
		Log.d(tag, message);
	}
}
