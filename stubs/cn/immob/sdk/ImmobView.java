package cn.immob.sdk;

/**
 * Stand-in for the ad SDK's view: only the ids that UrlParams reads, unset as no ad is served.
 */
public class ImmobView {
	public static String channelID;
	public static String adUnitID;
}
