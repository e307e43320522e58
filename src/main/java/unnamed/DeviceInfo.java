/*
 * Static device facts, most of them read once when the class loads: brand, device and model come
 * from android.os.Build, the OS version and API level from Build.VERSION, and the language from
 * the default locale. Every other field starts as an empty string, or as zero for the screen
 * fields, and changes only when some code assigns it.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

/**
 * What UrlParams reports of the device, set at class load from android.os.Build and the locale.
 * The values no part of the project measures stay empty.
 */
public class DeviceInfo {
	public static String uid = "";
	public static String brand = Build.BRAND;
	public static String mobileDevice = Build.DEVICE;
	public static String model = Build.MODEL;
	public static String osName = "Android";
	public static String osVersion = Build.VERSION.RELEASE;
	/**
	 * The API level becomes its decimal text; an SDK_INT of 30 gives "30".
	 */
	public static String platformVersion = String.valueOf(Build.VERSION.SDK_INT);
	/**
	 * Taken once at class load, so a later change of the default locale does not show here.
	 */
	public static String language = Locale.getDefault().getLanguage();
	public static String imsi = "";
	public static String gmo = "";
	public static String networkType = "";
	/**
	 * The three screen fields have no initializer, so they read 0 until assigned.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static float screenDensity;
	public static String longitude = "";
	public static String latitude = "";
	public static String cellInfo = "";
	public static String sdkVersion = "";
	public static String appVersion = "";
	public static String shake = "";
	public static String accelerometer = "";
	public static String proximity = "";
	public static String ambientLight = "";
	public static String tag = "";
	public static String userAgent = "";
	public static String camera = "";
	public static String video = "";
	public static String audio = "";
	public static String gps = "";
	public static String wifiBssid = "";
}
