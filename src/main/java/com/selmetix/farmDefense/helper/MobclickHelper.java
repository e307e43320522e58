/*
 * Wraps Umeng analytics calls: each static method sends one MobclickAgent event from the engine's
 * game activity, with an event ID constant and a value string built from its arguments.
 * isAppwallDisable combines three inputs. It reads the UMENG_CHANNEL manifest meta-data and the
 * package version code. It then fetches an online config parameter keyed by that version, and
 * decides from it whether the app wall is disabled for this launch.
 */
package com.selmetix.farmDefense.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;
import com.selmetix.engine.Engine;

public class MobclickHelper {
	
	private static final String SHOW_SCREEN = "ShowScreen";
	private static final String APP_WALL = "AppWall";
	private static final String START_STAGE = "StartStage";
	private static final String START_GAME = "StartGame";
	private static final String GAME_OVER = "GameOver";
	
	/**
	 * The version code is appended to this prefix, so version 12 reads the parameter
	 * "appwall_disable_list_12".
	 */
	private static final String APPWALL_DISABLE_LIST = "appwall_disable_list_";
	
	public static void startGame(boolean closedAd){
		// closedAd true reports "noAd", and false reports "normal".
		String value = closedAd?"noAd":"normal";
		MobclickAgent.onEvent(Engine.getGameActivity(),START_GAME,value);
	}
	/**
	 * 统计关卡开始情况
	 * @param stage
	 */
	public static void startStage(int stage){
		String value = "stage"+stage;
		MobclickAgent.onEvent(Engine.getGameActivity(),START_STAGE,value);
	}
	/**
	 * 统计游戏结束情况
	 * @param stage
	 */
	public static void gameOver(int stage){
		String value = "stage"+stage;
		MobclickAgent.onEvent(Engine.getGameActivity(),GAME_OVER,value);
	}
	
	/**
	 * 用户通过积分墙消耗积分
	 * @param propName
	 * @param price
	 */
	public static void spendPoint(String propName,int price){
		// For example, propName "bomb" and price 30 send "spend-bomb-30" under the AppWall event.
		String value = "spend-"+propName+"-"+price;
		MobclickAgent.onEvent(Engine.getGameActivity(),APP_WALL, value);
	}
	
	/**
	 * 积分墙显示次数
	 * @param screenName
	 */
	public static void showAppWall(String screenName){
		String value = "show-"+screenName;
		MobclickAgent.onEvent(Engine.getGameActivity(),APP_WALL, value);
	}
	
	/**
	 * 点击去除广告
	 * @param screenName
	 */
	public static void clickClosedAdButton(String screenName){
		String value = "clickClosedAdbutton-"+screenName;
		MobclickAgent.onEvent(Engine.getGameActivity(),APP_WALL, value);
	}
	
	/**
	 * 显示界面
	 * @param screenName
	 */
	public static void showScreen(String screenName){
		MobclickAgent.onEvent(Engine.getGameActivity(),SHOW_SCREEN, screenName);
	}
	
	/**
	 * 积分墙接收积分
	 */
	
	public static void onReceiveAppwallPoint(int point){
		// Uses the onEvent overload that takes a label plus an integer, sending the label
		// "receivePoint" with the point count.
		MobclickAgent.onEvent(Engine.getGameActivity(),APP_WALL, "receivePoint",point);
	}
	
	/**
	 * 本次启动是否禁用积分墙
	 */
	public static boolean isAppwallDisable(){
		try {
            ApplicationInfo ai = Engine.getGameActivity().getPackageManager()
                    .getApplicationInfo(Engine.getGameActivity().getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data, metaData is null and the call throws. The catch
            // below then makes the method return false.
            String channel = ai.metaData.getString("UMENG_CHANNEL");
            // A missing channel falls back to "Um", which becomes "um" after lowercasing.
            if(channel == null){
            	channel = "Um";
            }
            channel = channel.toLowerCase();
            PackageManager pm = Engine.getGameActivity().getPackageManager();
			PackageInfo pInfo = pm.getPackageInfo(Engine.getGameActivity().getPackageName(), 0);        	
			//获得包的属性信息从中获得当前版本号
			int versionCode = pInfo.versionCode;
			String disableChannels = 
					MobclickAgent.getConfigParams(Engine.getGameActivity(), APPWALL_DISABLE_LIST+versionCode);
            
            System.out.printf("channel: [%s], list: [%s], versionCode = %d\n", channel, disableChannels,versionCode);
            // A missing or empty online parameter counts as disabled, so the wall is off unless
            // the list exists and the channel is absent from it.
            if (disableChannels == null || disableChannels.equals("")) {
            	return true;
            } else {
                disableChannels = disableChannels.toLowerCase();
                if ("".equals(disableChannels)) {
                	return true;
                } else {
                    // The match is a plain substring test. With the list "alpha,beta", channel
                    // "beta" matches, and so does any channel that appears inside an entry, such
                    // as "ph".
                    if (disableChannels.indexOf(channel) >= 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and falls through to false, which leaves the app wall
            // enabled.
            e.printStackTrace();
        }
        return false;
	}
	
}
