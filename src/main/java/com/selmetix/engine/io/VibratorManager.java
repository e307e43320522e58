/*
 * Wraps the system Vibrator with an on/off switch. The service is fetched lazily from the engine's
 * game activity on first use and cached. Calls made while disabled do nothing, and cancel drops
 * the cache so the next call fetches the service again.
 */
package com.selmetix.engine.io;

import android.content.Context;
import android.os.Vibrator;

import com.selmetix.engine.Engine;

public class VibratorManager {

	private static Vibrator vibrator = null;
	private static boolean enabled = true;
	
	private VibratorManager() {}
	
	public static void vibrator(long milliseconds) {
		if (!enabled) { return; }
		getVibrator().vibrate(milliseconds);
	}
	
	public static void vibrator(long[] pattern, int repeat) {
		if (!enabled) { return; }
		// repeat is the index in pattern to loop back to; -1 plays it once.
		getVibrator().vibrate(pattern, repeat);
	}
	
	private static Vibrator getVibrator() {
		if (vibrator == null) { 
			// Requires Engine.getGameActivity to return a live activity when first called.
			vibrator = (Vibrator) Engine.getGameActivity().getSystemService(Context.VIBRATOR_SERVICE); 
		}
		return vibrator;
	}
	
	public static void cancel() {
		try {
			getVibrator().cancel();
			vibrator = null;
		} catch (Exception e) {}
	}
	
	public static void setEnabled(boolean enabled) {
		VibratorManager.enabled = enabled;
		// Turning it off also stops any vibration already running.
		if (!enabled) { cancel(); }
	}
}
