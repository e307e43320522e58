package com.ralrorix.util;

import android.util.Log;

/**
 * Stand-in for the SDK's logger, over android.util.Log.
 */
public class Logger {
	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
