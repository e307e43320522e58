package com.ralrorix.http;

/**
 * Part of the small replacement for the SDK's HTTP client: hears how a request ended. The event
 * is 200 when a 2xx response arrived, {@link HttpRequest#EVENT_HTTP_ERROR} for any other status
 * and {@link HttpRequest#EVENT_IO_ERROR} when no response could be had.
 */
public interface ResponseCallback {
	void onResponse(HttpRequest request, int event);
}
