package com.adview;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad banner: a plain, empty view where the banner sits. It loads nothing.
 */
public class AdViewLayout extends FrameLayout {
	public AdViewLayout(Activity activity, String key) {
		super(activity);
	}
}
