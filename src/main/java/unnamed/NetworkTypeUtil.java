/*
 * Classifies the device's current connection into a small integer code. It gives 3 when Wi-Fi is
 * the active network, and otherwise a code from the telephony network type: 1 for GPRS, EDGE and
 * CDMA, 2 for UMTS, EVDO 0/A and HSDPA, 4 for unknown, and 0 for any other type. It returns 0
 * without querying anything unless both ACCESS_NETWORK_STATE and READ_PHONE_STATE are granted.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetworkTypeUtil {
	public static Integer getNetworkType(Context context) {
		Integer networkType = 0;
		boolean ifHasPer = (hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)&&hasPermission(context, Manifest.permission.READ_PHONE_STATE));

		if (ifHasPer){

			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// When there is no active network at all, the result still comes from the telephony
			// type switch below.
			if (networkInfo==null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
				switch (telephonyManager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN: {// 未知网络
					networkType=4;
				}
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS: {// GPRS
					networkType=1;
				}
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE: {// EDGE
					networkType=1;
				}
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS: {// UMTS
					networkType=2;
				}
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA: {// IS95A或IS95B
					networkType=1;
				}
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0: { // EVDO版本0
					networkType=2;
				}
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A: { // EVDO版本A
					networkType=2;
				}
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA: {// HSDPA
					networkType=2;
				}
					break;
				// Types not listed here, such as LTE, map to 0, the same value as a missing
				// permission.
				default: {
					networkType=0;
				}
					break;
				}

			} else {
				networkType = 3;
				LogUtil.warn("CheckNetworkType", "CheckNetworkType_networkType="
						+ networkType);
			}
			
			return networkType;
		}else {
			Log.e(NetworkTypeUtil.class.getSimpleName(), "don't have android.Manifest.permission.ACCESS_NETWORK_STATE or android.Manifest.permission.READ_PHONE_STATE permission "
					+ "so can't read get the network type");
			return 0;
			
		}

	}
	
	private static boolean hasPermission(Context context, String permissionName) {
	    // A null or blank permission name, or a null context, counts as not granted.
	    return (permissionName!=null && !"".equals(permissionName.trim())
	            && context!=null && (PackageManager.PERMISSION_GRANTED
	            == context.checkCallingOrSelfPermission(permissionName)));
	}
}
