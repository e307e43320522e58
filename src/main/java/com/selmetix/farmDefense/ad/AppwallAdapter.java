package com.selmetix.farmDefense.ad;

/**
 * 继承后，对应改方法的回调
 */
public abstract class AppwallAdapter {
	/**
	 * 成功
	 * @param point 用户积分
	 */
	public abstract void onSuccess(int point);
	/**
	 * 出错时调用
	 * @param msg 错误信息
	 */
	public abstract void onError(String msg);
}
