/*
 * Adds an offer-wall setup and a banner ad over the game's surface view. initializeView stacks a
 * full-screen SurfaceView and a wrap-content ad container in one FrameLayout. Subclasses pick the
 * container's corner through getAdLocation and can drop the banner through enabledAd. closeAd and
 * showAd later detach and reattach that same container, and adClosed stops either from acting
 * twice in a row.
 */
package com.selmetix.farmDefense.ad;

import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.adview.AdViewLayout;
import com.selmetix.component.UILocation;
import com.selmetix.engine.GameActivity;

import net.youmi.android.appoffers.YoumiOffersManager;

public class GameActivityWithAD extends GameActivity {
	private static final String ADVIEW_KEY = "ADVIEW_KEY_PLACEHOLDER";
	/**
	 * 添加广告的LinearLayout和FrameLayout。
	 */
	protected LinearLayout adLayout;
	private FrameLayout.LayoutParams adParams;
	FrameLayout layout;
	/** 是否关闭广告 */
	private boolean adClosed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YoumiOffersManager.init(this, "YOUMI_APP_ID_PLACEHOLDER", "YOUMI_APP_SECRET_PLACEHOLDER");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initializeView() {
		// 先new一个最外层，所有布局均在此基础之上。
		layout = new FrameLayout(this);
		// 创建游戏界面。
		gameView = new SurfaceView(this);
		// 创建游戏界面于最外层的布局参数
		FrameLayout.LayoutParams gameViewParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.LEFT | Gravity.TOP);

		// 创建放置广告的容器。默认在右下角，实际位置由getAdLocation决定。
		adParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Bottom-right remains the gravity for any location the switch doesn't list.
		int gravity = Gravity.RIGHT | Gravity.BOTTOM;
		switch (this.getAdLocation()) {
		case TopLeft:
			gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case TopRight:
			gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		case BottomLeft:
			gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case BottomRight:
			gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		}
		adParams.gravity = gravity;

		// 创建广告的容器
		adLayout = new LinearLayout(this);
		adLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// A subclass whose enabledAd is false gets no banner at all.
		if (enabledAd()) {
			AdViewLayout adViewLayout = new AdViewLayout(this, ADVIEW_KEY);
			adLayout.addView(adViewLayout);
		}
		// The game view is added first, so the ad container added after it draws on top.
		layout.addView(gameView, gameViewParams);
		if (enabledAd()) {
			layout.addView(adLayout, adParams);
		}
		setContentView(layout);
	}

	/**
	 * 设置广告位置。
	 * @return 广告位置
	 */
	protected UILocation getAdLocation() {
		return UILocation.TopLeft;
	}

	/**
	 * 是否启用广告，默认启用，继承后可覆盖。
	 * @return 是否启用广告
	 */
	protected boolean enabledAd() {
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Losing window focus pauses the game, and regaining it resumes it.
		if (!hasFocus) {
			this.pause();
		} else {
			this.resume();
		}
	}

	public void closeAd() {
		// The flag is set at once, while the removal is posted to run later through getHandler().
		// A second closeAd before showAd does nothing, so adLayout is never removed twice.
		if (!adClosed) {
			adClosed = true;
			try {
				this.getHandler().post(new Runnable() {
					@Override
					public void run() {
						layout.removeView(adLayout);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showAd() {
		// Mirrors closeAd: it acts only after a close and re-adds the same adLayout with the
		// adParams chosen in initializeView.
		if (adClosed) {
			adClosed = false;
			try {
				this.getHandler().post(new Runnable() {
					@Override
					public void run() {
						layout.addView(adLayout, adParams);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
