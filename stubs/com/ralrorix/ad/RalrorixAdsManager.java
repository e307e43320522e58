package com.ralrorix.ad;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push-ad SDK: it receives no push messages, it only logs what it is asked.
 */
public class RalrorixAdsManager {
	private static final String TAG = "RalrorixAdsManager";
	private static final RalrorixAdsManager instance = new RalrorixAdsManager();

	public static RalrorixAdsManager getInstance() {
		return instance;
	}

	public void receivePushMessage(Context context, boolean receive) {
		Log.i(TAG, "receivePushMessage " + receive);
	}

	public void stopPushMessage(Context context) {
		Log.i(TAG, "stopPushMessage");
	}
}
