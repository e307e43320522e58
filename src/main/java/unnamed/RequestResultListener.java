package unnamed;

/**
 * Hears how an {@link HttpRequest} ended: the response body, or an error code (an HTTP status or
 * one of the 100x codes of HttpRequest.getErrorMessage) with the exception or message behind it.
 */
public interface RequestResultListener {
	void requestSuccess(String response, String tag);

	void requestFailed(int errorCode, int requestId, String url, Object error, String tag);
}
