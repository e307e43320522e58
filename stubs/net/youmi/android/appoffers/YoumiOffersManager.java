package net.youmi.android.appoffers;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the offer wall: it shows no offers, it only logs what it is asked.
 */
public class YoumiOffersManager {
	private static final String TAG = "YoumiOffersManager";

	public static void init(Context context, String appId, String appSecret) {
		Log.i(TAG, "init");
	}

	public static void showOffers(Context context, int type) {
		Log.i(TAG, "showOffers " + type);
	}
}
