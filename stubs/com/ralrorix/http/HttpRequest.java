package com.ralrorix.http;

import java.io.InputStream;
import java.util.Map;

/**
 * Part of the small replacement for the SDK's HTTP client: one request, run by {@link #execute()},
 * which reports to the callback and leaves the response to read until {@link #release()}.
 */
public interface HttpRequest {
	int EVENT_HTTP_ERROR = -4;
	int EVENT_IO_ERROR = -3;

	void setCallback(ResponseCallback callback);

	HttpUrl getUrl();

	/** Sends the request and reports to the callback; blocks until the response arrived. */
	void execute();

	/** 200 for any 2xx status (a ranged 206 too), the status otherwise, -1 before a response. */
	int getResponseCode();

	/** Response headers; the names match whatever their case. */
	Map<String, String> getResponseHeaders();

	InputStream getInputStream();

	Exception getException();

	void release();
}
