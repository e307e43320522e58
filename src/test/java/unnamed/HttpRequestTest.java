/*
 * Runs HttpRequest against LocalServer and against addresses that fail, reading each outcome from
 * a queue that the listener fills. It also checks the query strings UrlParams builds for several
 * calls, and the codes NetworkTypeUtil returns under Robolectric's shadow connectivity and
 * telephony services.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.immob.sdk.ImmobView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** HttpRequest reports the body or the error to its listener; UrlParams and NetworkTypeUtil describe the device. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * The listener turns each outcome into one string, so a test compares the whole report at
	 * once. add throws once four results are queued unread.
	 */
	private final BlockingQueue<String> results = new ArrayBlockingQueue<String>(4);
	private final RequestResultListener listener = new RequestResultListener() {
		@Override
		public void requestSuccess(String response, String tag) {
			results.add("ok " + response + " " + tag);
		}

		@Override
		public void requestFailed(int errorCode, int requestId, String url, Object error, String tag) {
			results.add("failed " + errorCode + " " + error + " " + tag);
		}
	};

	@Test
	public void theBodyGoesToRequestSuccessAnErrorToRequestFailed() throws Exception {
		// Only /text and a missing path are requested, so the served file can be empty.
		try (LocalServer server = new LocalServer(new byte[0])) {
			HttpRequest request = new HttpRequest(context, server.url("/text"), "GET", listener);
			request.setTag("score");
			// start() runs the request off the test thread, so the result is awaited with a
			// ten-second poll.
			request.start();
			// LocalServer sends "hello\nworld", and the newline is gone by the time the body
			// reaches requestSuccess.
			assertEquals("ok helloworld score", results.poll(10, TimeUnit.SECONDS));

			new HttpRequest(context, server.url("/nothing"), "GET", listener).start();
			// A 404 gives its status as the error code along with an error text. With no tag set,
			// the tag is null.
			assertEquals("failed 404 LMError:访问路径出错! null", results.poll(10, TimeUnit.SECONDS));
		}
		// The constructor itself reports an ftp address as 1001, before anything starts, hence the
		// plain poll. Starting it anyway ends in 1006 with a NullPointerException, read after
		// join. A blank address also gives 1002 from the constructor.
		HttpRequest refused = new HttpRequest(context, "ftp://127.0.0.1/", "GET", listener);
		assertEquals("failed 1001 null null", results.poll());
		refused.start();
		refused.join();
		assertTrue(String.valueOf(results.poll()).startsWith("failed 1006 java.lang.NullPointerException"));
		new HttpRequest(context, " ", "GET", listener);
		assertEquals("failed 1002 null null", results.poll());
	}

	@Test
	public void urlParamsCarryTheDeviceAndTheCall() {
		String framework = UrlParams.buildParams(new String[] { "a1" }, "requestFrameWork");
		// The ImmobView stub leaves its ids unset, so chid and adu come out empty. The brand is
		// URL-encoded, and the string has no trailing &.
		assertTrue(framework, framework.startsWith("uid=a1&aid=a1&chid=&adu=&brd=" + UrlParams.urlEncode(DeviceInfo.brand) + "&"));
		assertTrue(framework, framework.contains("&os=Android&") && framework.contains("&lang=" + DeviceInfo.language + "&"));
		assertTrue(framework, !framework.endsWith("&"));
		// For requestReducScore, the first value is the score, the second fills both uid and aid,
		// and the third is adu.
		assertEquals("adu=u&aid=a&score=10&uid=a", UrlParams.buildParams(new String[] { "10", "a", "u" }, "requestReducScore"));
		// The & inside the value is encoded as %26, so it does not split the query.
		assertEquals("adu=a%26b", UrlParams.buildParams("a&b", "requestIsTurnOffAd"));
		// adUnitID is a shared static, so it is set only around this call and cleared afterwards.
		// Its space comes out as +.
		ImmobView.adUnitID = "unit 1";
		String addScore = UrlParams.buildParams(5, "requestAddScore");
		ImmobView.adUnitID = null;
		assertEquals("adu=unit+1&aid=&uid=&score=5", addScore);
	}

	@Test
	public void theNetworkTypeNeedsBothPermissionsAndTellsWifiFromMobile() {
		// Without granted permissions, the type is 0.
		assertEquals(0, (int) NetworkTypeUtil.getNetworkType(context));
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE);

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Wifi gives 3, and below, a mobile connection on UMTS gives 2.
		assertEquals(3, (int) NetworkTypeUtil.getNetworkType(context));

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
		assertEquals(2, (int) NetworkTypeUtil.getNetworkType(context));
	}
}
