package com.ralrorix.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the small replacement for the SDK's HTTP client: an address and the headers to send
 * with it. A header added again replaces the earlier value.
 */
public class HttpUrl {
	private final String url;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public HttpUrl(String url) {
		this.url = url;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public String getUrlString() {
		return url;
	}
}
