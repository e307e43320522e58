/*
 * Sends one HTTP request on its own thread and reports the outcome to a RequestResultListener. The
 * constructor validates the URL and method, builds the HttpURLConnection and reports codes
 * 1001–1003 synchronously. Callers then set the tag and body and call start(). run() writes the
 * body, reads a 2xx response as text or maps any other status to a message, and always
 * disconnects. getErrorMessage translates any of these codes into a message.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public class HttpRequest extends Thread {

	private String logTag = this.getClass().getSimpleName();
	/**
	 * Private and never reassigned, so every listener callback receives 0.
	 */
	private int requestId = 0;
	private String method = "GET";
	private String url = null;
	private String contentType = null;
	/**
	 * Both timeouts are in milliseconds and are applied in initConnection.
	 */
	private int connectTimeout = 10000;
	private int readTimeout = 10000;
	private HttpURLConnection connection = null;
	private URL parsedUrl = null;
	private Context context = null;
	private String body = null;
	private RequestResultListener listener;
	private String tag = null;

	public HttpRequest(Context context, String url, String method, RequestResultListener listener) {
		LogUtil.debug(logTag, "LmmobRequestserverNet()");
		this.listener = listener;
		// A null listener throws at once, and any other validation failure is reported through it
		// with a null tag. A null context with a valid URL leaves the connection unset, so run()
		// fails and reports 1006.
		if (listener == null) {
			throw new RuntimeException("LMRequestResultListener接口不能为空!");
		}else if (url == null || method == null || "".equals(url.trim()) || "".equals(method.trim())) {
			listener.requestFailed(1002, requestId, null, null, null);
		}else if (!url.startsWith("http://")) {
			listener.requestFailed(1001, requestId, null, null, null);
		}else if(context != null){
			this.context = context;
			this.url = url;
			this.method = method;
			
			this.initConnection();
		}
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setBody(String body) {
		this.body = body;
	}

	private void initConnection() {
		LogUtil.debug(logTag, "init()");
		try {
			this.parsedUrl = new URL(this.url);
			// isWap2 decides whether the connection goes through the fixed HTTP proxy below.
			if (!isWap2(context)) {
				connection = (HttpURLConnection) parsedUrl.openConnection();
			} else {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
				connection = (HttpURLConnection) parsedUrl.openConnection(proxy);
			}
			connection.setInstanceFollowRedirects(true);
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setRequestMethod(method);
			connection.addRequestProperty("Content-Type","application/x-www-form-urlencoded");
		}catch(MalformedURLException e){
			LogUtil.printException(e);
			listener.requestFailed(1003, requestId, url, e, tag);
		}catch (IOException e) {
			LogUtil.printException(e);
			listener.requestFailed(1003, requestId, url, e, tag);
		}
	}
	
	private boolean isWap2(Context context) {
		boolean bRet = false;
		if (context == null) {
			LogUtil.warn(logTag, "isWap() -- the context is null ~~");
		} else {
			ConnectivityManager connmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netinfo = connmgr.getActiveNetworkInfo();
			if (netinfo != null) {
				LogUtil.debug(logTag, "isWap() -- the networkinfo is:" + netinfo.getExtraInfo());
			} else {
				LogUtil.warn(logTag, "isWap() -- the networkinfo is null ~~");
			}
			// True only when there is an active network whose extra info is exactly "uniwap"; a
			// null context gives false.
			bRet = (netinfo != null && netinfo.getExtraInfo() != null && netinfo.getExtraInfo().equals("uniwap"));
		}
		return bRet;
	}

	private void writeBody() throws IOException {
		LogUtil.debug(logTag, "writeContent() -- the content is:" + body);
		// A blank body sends the request with no output. Otherwise the body goes out as UTF-8 with
		// a Content-Length that counts bytes, not characters, so one Chinese character adds 3.
		if (body == null || "".equals(body.trim())) {
			connection.connect();
		} else {
			// Output mode and headers must be set before connect(), because HttpURLConnection
			// rejects them once connected.
			connection.setDoInput(true);
			connection.setDoOutput(true);
			byte[] paramStream = body.getBytes("UTF-8");
			connection.addRequestProperty("Content-Length", Integer.toString(paramStream.length));
			connection.addRequestProperty("Content-Type", "text/xml");
			connection.connect();
			OutputStream requestStream = connection.getOutputStream();
			requestStream.write(paramStream);
			requestStream.flush();
			requestStream.close();
		}
	}

	@Override
	public void run() {
		try {
			LogUtil.debug(logTag, "run()");
			this.writeBody();
			// getResponseCode returns -1 when the reply is not valid HTTP, and handleErrorCode
			// maps that to a server-response message.
			int responseCode = connection.getResponseCode();
			LogUtil.debug(logTag, "run() -- the responseCode is:" + responseCode);
			if (responseCode >= 200 && responseCode < 300) {
				String str = this.readResponse();
				LogUtil.debug(logTag, "run() -- the str is:" + str);
				listener.requestSuccess(str, tag);
			}else{
				this.handleErrorCode(responseCode);
			}
		}catch(UnsupportedEncodingException e){
			LogUtil.printException(e);
			listener.requestFailed(1004, requestId, url, e, tag);
		}catch(IOException e){
			LogUtil.printException(e);
			listener.requestFailed(1005, requestId, url, e, tag);
		}catch(Exception e){
			LogUtil.printException(e);
			listener.requestFailed(1006, requestId, url, e, tag);
		}finally{
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private String readResponse() throws IOException {
		// Joins lines without their line terminators, so a multi-line response comes back as one
		// line.
		BufferedReader buf = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		if (buf != null) {
			StringBuilder responseStr = new StringBuilder();
			while (true) {
				String contentLine = buf.readLine();
				if (contentLine == null) {
					break;
				}
				responseStr.append(contentLine);
			}
			buf.close();
			connection.disconnect();
			return responseStr.toString();
		}else{
			connection.disconnect();
		}
		return null;
	}

	private void handleErrorCode(int responseCode) {
		String errorMsg = null;
		switch (responseCode) {
		case -1:
			errorMsg = "LMError:服务器响应出错!";
			break;
		case 404:
			errorMsg = "LMError:访问路径出错!";
			break;
		case 403:
			errorMsg = "LMError:亲，连接服务出错！\r\n请求被服务器禁止!";
			break;
		case 500:
			errorMsg = "LMError:服务器出错!";
			break;
		case 408:
		case 504:
			errorMsg = "LMError:网络连接超时!";
		}
		// The HTTP status itself is passed as the error code, and statuses not listed get a null
		// message.
		listener.requestFailed(responseCode, requestId, url, errorMsg, tag);
	}
	
	/**
	 * Static lookup covering the HTTP statuses above and the internal codes 1000–1006; any other
	 * code maps to the unknown-error text.
	 */
	public static String getErrorMessage(int errorCode) {
		String errMsg = null;
		switch (errorCode) {
		case -1:
			errMsg = "LMError:服务器响应出错!";
			break;
		case 403:
			errMsg = "LMError:亲，连接服务出错！\r\n请求被服务器禁止!";
			break;
		case 404:
			errMsg = "找不到请求路径";
			break;
		case 408:
		case 504:
			errMsg = "LMError:网络连接超时!";
			break;
		case 500:
			errMsg = "LMError:服务器出错!";
			break;
		case 1000:
			errMsg = "请求成功";
			break;
		case 1001:
			errMsg = "请求地址不合法";
			break;
		case 1002:
			errMsg = "请求地址为空";
			break;
		case 1003:
			errMsg = "初始化URL链接出错";
			break;
		case 1004:
			errMsg = "编码类型不支持";
			break;
		case 1005:
			errMsg = "操作文件出错";
			break;
		case 1006:
			errMsg = "请求服务器出错";
			break;
		default:
			errMsg = "未知错误";
			break;
		}
		return errMsg;
	}
}
