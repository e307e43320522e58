/*
 * Reads, spends and shows offer-wall points, reporting each result to an AppwallAdapter before the
 * call returns. With debuggerMode true, the local customPoint counter is used instead of
 * YoumiPointsManager.
 */
package com.selmetix.farmDefense.ad;

import com.selmetix.engine.Engine;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

/**
 * 积分墙
 */
public class Appwall {
	/** 开启调试模式 */
	public static boolean debuggerMode = false;
	/** 自定义的积分值 */
	public static int customPoint = 0;

	/** 将所有函数定义为静态，并将构造函数定义为:私有 */
	private Appwall() {

	}

	/**
	 * 获取积分
	 * @param listener 回调
	 */
	public static void getPoint(AppwallAdapter listener) {
		if (debuggerMode) {
			listener.onSuccess(customPoint);
		} else {
			listener.onSuccess(YoumiPointsManager.queryPoints(Engine.getGameActivity()));
		}

	}

	/**
	 * 支出积分
	 * @param point 支出的积分值
	 * @param listener 回调
	 */
	public static void spend(int point, AppwallAdapter listener) {
		if (debuggerMode) {
			// Spending more than the balance leaves customPoint unchanged: with 100 points, spend
			// 30 gives onSuccess(70) and spend 150 gives onError.
			if (point > customPoint)
				listener.onError("自定义积分不足");
			else {
				customPoint -= point;
				listener.onSuccess(customPoint);
			}
		} else {
			boolean isSuccess = YoumiPointsManager.spendPoints(Engine.getGameActivity(), point);

			// On success the balance is queried again, so the callback gets the remaining points.
			if (isSuccess)
				listener.onSuccess(YoumiPointsManager.queryPoints(Engine.getGameActivity()));
			else
				listener.onError("积分不足");
		}
	}

	/** 显示积分墙 */
	public static void show() {
		YoumiOffersManager.showOffers(Engine.getGameActivity(), 0);
	}
}
