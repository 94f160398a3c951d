/*
 * Runs an in-process HTTP server on a free loopback port and records every request, so tests can
 * point code at real URLs and inspect what it sent. Each request's URI and body are logged before
 * the answer is chosen, so a 404 is still recorded. The bitmap helpers make solid-colour images
 * and PNG bytes for image tests.
 */
package com.RalveRix;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * A small HTTP server on 127.0.0.1 for the tests. It answers each path+query through the given
 * function (null gives a 404), or, built without one, each path with the body put for it.
 */
public final class LocalServer {
	/**
	 * Holds the path plus query of each request, in arrival order. Copy-on-write lists let the
	 * server thread add while the test thread reads.
	 */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/** The bytes each request posted, in arrival order. */
	public final List<byte[]> posted = new CopyOnWriteArrayList<byte[]>();
	/**
	 * Bodies keyed by path only, used when no answer function was given. The query part is ignored
	 * in the lookup.
	 */
	public final Map<String, byte[]> bodies = new ConcurrentHashMap<String, byte[]>();
	private final HttpServer server;

	public LocalServer(Function<String, String> answer) throws Exception {
		// Port 0 lets the system pick a free port, which url() reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String uri = ex.getRequestURI().toString();
			posted.add(ex.getRequestBody().readAllBytes());
			requests.add(uri);
			byte[] out;
			if (answer != null) {
				String body = answer.apply(uri);
				out = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
			} else {
				out = bodies.get(ex.getRequestURI().getPath());
			}
			// A null body gives a 404. A missing or zero-length body sends -1 as the length, which
			// tells HttpServer no body follows.
			ex.sendResponseHeaders(out == null ? 404 : 200, out == null || out.length == 0 ? -1 : out.length);
			try (OutputStream os = ex.getResponseBody()) {
				if (out != null) os.write(out);
			}
		});
		server.start();
	}

	public LocalServer() throws Exception {
		this(null);
	}

	public String url(String pathAndQuery) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + pathAndQuery;
	}

	/**
	 * Throws if no request has arrived yet.
	 */
	public String last() {
		return requests.get(requests.size() - 1);
	}

	public void put(String path, String body) {
		bodies.put(path, body.getBytes(StandardCharsets.UTF_8));
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Creates a w by h ARGB_8888 bitmap filled with one colour.
	 */
	public static Bitmap solid(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	public static byte[] png(int w, int h, int color) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		solid(w, h, color).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
