package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP server on 127.0.0.1 for the tests: /file serves the bytes given, a "Range: bytes=N-"
 * request from N on as 206; /whole serves them whole, knowing no ranges; /text serves a short
 * text; anything else is 404.
 */
public class LocalServer implements AutoCloseable {
	public static final String TEXT = "hello\nworld";

	private final HttpServer server;
	private final byte[] file;
	/** Each request's path and Range header, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	public LocalServer(byte[] file) throws IOException {
		this.file = file;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String range = exchange.getRequestHeaders().getFirst("Range");
		requests.add(path + " " + range);
		byte[] body;
		int status = 200;
		if (path.equals("/file")) {
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
			body = Arrays.copyOfRange(file, from, file.length);
			exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
			if (range != null) {
				status = 206;
				exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
			}
		} else if (path.equals("/whole")) {
			body = file;
		} else if (path.equals("/text")) {
			body = TEXT.getBytes(StandardCharsets.UTF_8);
		} else {
			status = 404;
			body = "missing".getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
