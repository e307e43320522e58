/*
 * Builds the URL-encoded query string for each ad-server request type. buildParams picks an
 * appender by the request name in whichUrl and passes it a shared StringBuilder. Each appender
 * writes key=value pairs through appendParam, which ends every pair with "&", and buildParams
 * strips the last "&" before returning. Values come from the static device-info fields, the ad
 * unit ID field or the obj argument, whose expected type depends on the request name.
 */
package unnamed;

import cn.immob.sdk.ImmobView;

import java.net.URLEncoder;

public class UrlParams {

	private static String logTag = "UrlParamsData";

	public static String buildParams(Object obj, String whichUrl) {
		StringBuilder sb = new StringBuilder();

		// Unrecognized names and the install and download requests add nothing, so the result is
		// an empty string.
		if ("requestFrameWork".equals(whichUrl)) {
			LogUtil.info(logTag, "request REQUEST_FRAMEWORK");
			UrlParams.appendFramework(sb, obj);
		} else if ("requestReportAllSoftInfo".equals(whichUrl)) {
			appendUid(sb, String.valueOf(obj));
		} else if ("requestReportInstall".equals(whichUrl)) {
			// 报告安装软件
		} else if ("requestQueryAd".equals(whichUrl)) {
			// 请求广告信息
			appendQueryAd(sb);
		} else if ("requestImpad".equals(whichUrl)) {
			// 请求展示广告
			appendImpad(sb);
		} else if ("requestClickAd".equals(whichUrl)) {
			// 请求点击广告
			appendClickAd(sb);
		} else if ("requestCallbackAd".equals(whichUrl)) {
			// 请求回调地址
			appendCallbackAd(sb);
		} else if ("requestGetScore".equals(whichUrl)) {
			appendGetScore(obj, sb);
		} else if ("requestAddScore".equals(whichUrl)) {
			int score = 0;
			// A score only counts when obj is an Integer; anything else, including a numeric
			// String, sends 0.
			if (obj != null && (obj instanceof Integer)) {
				score = Integer.valueOf(String.valueOf(obj));
			}
			appendAddScore(sb, score);
		}else if("requestReducScore".equals(whichUrl)){
			String score = "0";
			String aid = null;
			String aduid = null;
			if (obj != null) {
				// obj must be a String[] holding score, aid and ad unit ID in that order, and any
				// other type throws ClassCastException. With fewer than three elements, score
				// stays "0" and the IDs stay null.
				String[] o = (String[]) obj;
				if (o != null && o.length >= 3) {
					score = o[0];
					aid = o[1];
					aduid = o[2];
				}
			}

			appendReduceScore(sb, score, aid, aduid);
		}else if ("requestDownload".equals(whichUrl)) {

		}else if ("requestIsTurnOffAd".equals(whichUrl)) {
			String str = null;
			if (obj != null) {
				str = String.valueOf(obj);
			}
			LogUtil.debug(logTag, " -- the str is:" + str);
			appendIsTurnOffAd(sb, str);
		}
		// Removes only the trailing separator, so "adu=x&uid=y&" becomes "adu=x&uid=y"; an empty
		// builder is left as it is.
		if (sb.lastIndexOf("&") > 0) {
			sb.deleteCharAt(sb.lastIndexOf("&"));
		}
		return sb.toString();
	}

	private static void appendFramework(StringBuilder sb, Object obj) {
		LogUtil.debug(logTag, "getFramework() -- the uid is:" + DeviceInfo.uid);
		String aid = "";
		// Only the first element of a String[] obj is used as aid; a null obj or an empty array
		// gives an empty aid.
		if (obj != null) {
			String[] o = (String[]) obj;
			if(o != null && o.length > 0){
				aid = o[0];
			}
		}
		if(aid == null){
			aid = "";
		}

		// uid is sent as the device uid with aid appended and then encoded, while aid, sdkv and
		// ver go out unencoded.
		appendParam(sb, "uid=", UrlParams.urlEncode(String.valueOf(DeviceInfo.uid) + aid));
		appendParam(sb, "aid=", (aid == null ? "" : aid));
		appendParam(sb, "chid=", (ImmobView.channelID == null ? "" : ImmobView.channelID));
		appendParam(sb, "adu=", UrlParams.urlEncode(ImmobView.adUnitID));
		appendParam(sb, "brd=", UrlParams.urlEncode(DeviceInfo.brand));
		appendParam(sb, "mobd=", UrlParams.urlEncode(DeviceInfo.mobileDevice));
		appendParam(sb, "imsi=", UrlParams.urlEncode(DeviceInfo.imsi));
		appendParam(sb, "gmo=", UrlParams.urlEncode(DeviceInfo.gmo));
		appendParam(sb, "mod=", UrlParams.urlEncode(DeviceInfo.model));
		appendParam(sb, "os=", UrlParams.urlEncode(DeviceInfo.osName));
		appendParam(sb, "osv=", UrlParams.urlEncode(DeviceInfo.osVersion));
		appendParam(sb, "nt=", UrlParams.urlEncode(DeviceInfo.networkType));
		appendParam(sb, "sw=", UrlParams.urlEncode(String.valueOf(DeviceInfo.screenWidth)));
		appendParam(sb, "sh=", UrlParams.urlEncode(String.valueOf(DeviceInfo.screenHeight)));
		appendParam(sb, "sd=", UrlParams.urlEncode(String.valueOf(DeviceInfo.screenDensity)));
		appendParam(sb, "pv=", UrlParams.urlEncode(DeviceInfo.platformVersion));
		appendParam(sb, "lon=", UrlParams.urlEncode(DeviceInfo.longitude));
		appendParam(sb, "lat=", UrlParams.urlEncode(DeviceInfo.latitude));
		appendParam(sb, "cel=", UrlParams.urlEncode(DeviceInfo.cellInfo));
		appendParam(sb, "lang=", UrlParams.urlEncode(DeviceInfo.language));
		appendParam(sb, "sdkv=", DeviceInfo.sdkVersion);
		appendParam(sb, "ver=", DeviceInfo.appVersion);
		appendParam(sb, "shk=", UrlParams.urlEncode(DeviceInfo.shake));
		appendParam(sb, "acl=", UrlParams.urlEncode(DeviceInfo.accelerometer));
		appendParam(sb, "prs=", UrlParams.urlEncode(DeviceInfo.proximity));
		appendParam(sb, "als=", UrlParams.urlEncode(DeviceInfo.ambientLight));
		appendParam(sb, "tag=", UrlParams.urlEncode(DeviceInfo.tag));
		appendParam(sb, "ua=", UrlParams.urlEncode(DeviceInfo.userAgent));
		appendParam(sb, "cam=", UrlParams.urlEncode(DeviceInfo.camera));
		appendParam(sb, "vid=", UrlParams.urlEncode(DeviceInfo.video));
		appendParam(sb, "aud=", UrlParams.urlEncode(DeviceInfo.audio));
		appendParam(sb, "gps=", UrlParams.urlEncode(DeviceInfo.gps));
		appendParam(sb, "wbv=", UrlParams.urlEncode(DeviceInfo.wifiBssid));
	}

	// 请求广告接口
	private static void appendQueryAd(StringBuilder sb) {
		
		appendParam(sb, "adu=", UrlParams.urlEncode(ImmobView.adUnitID));
		appendParam(sb, "mobd=", UrlParams.urlEncode(DeviceInfo.mobileDevice));
		appendParam(sb, "nt=", UrlParams.urlEncode(DeviceInfo.networkType));
		appendParam(sb, "imsi=", UrlParams.urlEncode(DeviceInfo.imsi));
		appendParam(sb, "sw=", UrlParams.urlEncode(String.valueOf(DeviceInfo.screenWidth)));
		appendParam(sb, "sh=", UrlParams.urlEncode(String.valueOf(DeviceInfo.screenHeight)));
		appendParam(sb, "pv=", UrlParams.urlEncode(DeviceInfo.platformVersion));
		appendParam(sb, "rf=", UrlParams.urlEncode(DeviceInfo.platformVersion));
		appendParam(sb, "ua=", UrlParams.urlEncode(DeviceInfo.userAgent));
		appendParam(sb, "at=", "");
		appendParam(sb, "db=", "");
		appendParam(sb, "gmo=", UrlParams.urlEncode(DeviceInfo.gmo));
		appendParam(sb, "uid=", UrlParams.urlEncode(DeviceInfo.uid));
	}

	// 展示广告接口
	private static void appendImpad(StringBuilder sb) {
		appendParam(sb, "adu=", UrlParams.urlEncode(ImmobView.adUnitID));
		appendParam(sb, "skey=", "");
		appendParam(sb, "cid=", "");
	}

	//点击广告接口
	private static void appendClickAd(StringBuilder sb) {
		// Sends exactly the same parameters as the impression request.
		appendImpad(sb);
	}

	//上报所有软件信息接口，只带uid
	private static void appendUid(StringBuilder sb, String str) {
		// The str argument is not used; only the device uid is sent.
		appendParam(sb, "uid=", UrlParams.urlEncode(DeviceInfo.uid));
	}
	
	//安装回调广告接口
	private static void appendCallbackAd(StringBuilder sb){
		appendParam(sb, "adu=", UrlParams.urlEncode(ImmobView.adUnitID));
		appendParam(sb, "uid=", UrlParams.urlEncode(DeviceInfo.uid));
		appendParam(sb, "cid=", "");
	}
	
	//是否关闭了广告接口
	private static void appendIsTurnOffAd(StringBuilder sb, String str){
		if(str == null){
			str = "";
		}
		// Uses the single-argument URLEncoder.encode, which encodes with the platform default
		// charset. The value comes from obj rather than from the ad unit ID field.
		str = URLEncoder.encode(str);
		appendParam(sb, "adu=", str);
	}

	//查询积分结果接口
	private static void appendGetScore(Object obj, StringBuilder sb){
		
		String adUnitID = ImmobView.adUnitID;
		String aid = "";
		if (obj != null) {
			String[] params = (String[]) obj;
			// A String[] with at least two elements overrides the ad unit ID and supplies aid.
			// Otherwise the ad unit ID field and an empty aid are used.
			if (params != null && params.length > 1) {
				adUnitID = params[0];
				aid = params[1];
			}
		}
		if(aid == null){
			aid = "";
		}

		appendParam(sb, "adu=", UrlParams.urlEncode(adUnitID));
		appendParam(sb, "aid=", aid);
		LogUtil.info(logTag, "aid is --"+ aid);
		appendParam(sb, "uid=", UrlParams.urlEncode(String.valueOf(DeviceInfo.uid) + aid));
	}

	/**
	 * 对参数值进行URL编码，空值返回空串，编码出错返回null
	 */
	public static String urlEncode(String value) {
		String encodedVal = null;
		// When encoding fails, the null result reaches appendParam, which writes the text "null"
		// into the query.
		if (value != null && value.length() > 0) {
			try {
				encodedVal = URLEncoder.encode(value);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			encodedVal = "";
		}
		return encodedVal;
	}

	//添加积分接口
	private static void appendAddScore(StringBuilder sb, int score){
		try{
			// Reuses the get-score parameters with no override, so adu comes from the ad unit ID
			// field and aid is empty; the score follows them.
			appendGetScore(null, sb);
			appendParam(sb, "score=", URLEncoder.encode(String.valueOf(score)));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//减少积分接口
	private static void appendReduceScore(StringBuilder sb, String score, String aid, String adUnitId){
		if(aid == null){
			aid = "";
		}
		
		// urlEncode turns a null ad unit ID into an empty value, while score, aid and the
		// uid-plus-aid value are sent unencoded.
		appendParam(sb, "adu=", UrlParams.urlEncode(adUnitId));
		appendParam(sb, "aid=", aid);
		appendParam(sb, "score=", score);
		appendParam(sb, "uid=", String.valueOf(DeviceInfo.uid) + aid);
	}
	
	//设置参数
	private static void appendParam(StringBuilder sb, String key, String value) {
		// Pairs with a null builder or a blank key are dropped, and a null value is appended as
		// the text "null".
		if (sb != null && key != null && !"".equals(key.trim())) {
			sb.append(key).append(value).append("&");
		}
	}
}
