/*
 * Static helpers, one per level, that pass to android.util.Log; printException logs at error level
 * under the tag "LogUtil" with the stack trace.
 */
package unnamed;

import android.util.Log;

/**
 * Logging over android.util.Log.
 */
public class LogUtil {
	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}

	public static void printException(Exception e) {
		Log.e("LogUtil", e.toString(), e);
	}
}
