package net.youmi.android.appoffers;

import android.content.Context;

/**
 * Stand-in for the offer-wall points service. Like a billing service it answers unpaid: the
 * balance is always 0 and every spend is refused.
 */
public class YoumiPointsManager {
	public static int queryPoints(Context context) {
		return 0;
	}

	public static boolean spendPoints(Context context, int points) {
		return false;
	}
}
