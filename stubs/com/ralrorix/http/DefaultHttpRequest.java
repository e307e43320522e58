/*
 * Runs the request in execute() on the calling thread over HttpURLConnection. It keeps only each
 * response header's first value and reads the error stream for statuses outside 2xx. The Context
 * argument is unused.
 */
package com.ralrorix.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the small replacement for the SDK's HTTP client, over HttpURLConnection.
 */
public class DefaultHttpRequest implements HttpRequest {
	private final HttpUrl url;
	private ResponseCallback callback;
	private HttpURLConnection connection;
	private int responseCode = -1;
	private final Map<String, String> responseHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private InputStream inputStream;
	private Exception exception;

	public DefaultHttpRequest(Context context, HttpUrl url) {
		this.url = url;
	}

	@Override
	public void setCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public HttpUrl getUrl() {
		return url;
	}

	@Override
	public void execute() {
		int event;
		try {
			connection = (HttpURLConnection) new URL(url.getUrlString()).openConnection();
			for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			int status = connection.getResponseCode();
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if (header.getKey() != null) {
					responseHeaders.put(header.getKey(), header.getValue().get(0));
				}
			}
			if (status / 100 == 2) {
				responseCode = 200;
				inputStream = connection.getInputStream();
				event = 200;
			} else {
				responseCode = status;
				inputStream = connection.getErrorStream();
				event = EVENT_HTTP_ERROR;
			}
		} catch (IOException e) {
			exception = e;
			event = EVENT_IO_ERROR;
		}
		if (callback != null) {
			callback.onResponse(this, event);
		}
	}

	@Override
	public int getResponseCode() {
		return responseCode;
	}

	@Override
	public Map<String, String> getResponseHeaders() {
		return responseHeaders;
	}

	@Override
	public InputStream getInputStream() {
		return inputStream;
	}

	@Override
	public Exception getException() {
		return exception;
	}

	@Override
	public void release() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
