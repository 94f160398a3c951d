package com.RalveRix;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Test helper: an HTTP server on 127.0.0.1 answering each path with the body set for it (404 otherwise). */
public final class LocalServer {
	public final Map<String, byte[]> bodies = new ConcurrentHashMap<String, byte[]>();
	/** Each request's path and query, and the bytes it posted, in arrival order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	public final List<byte[]> posted = Collections.synchronizedList(new ArrayList<byte[]>());
	private final HttpServer http;

	public LocalServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			posted.add(ex.getRequestBody().readAllBytes());
			requests.add(ex.getRequestURI().toString());
			byte[] b = bodies.get(ex.getRequestURI().getPath());
			ex.sendResponseHeaders(b == null ? 404 : 200, b == null || b.length == 0 ? -1 : b.length);
			if (b != null) ex.getResponseBody().write(b);
			ex.close();
		});
		http.start();
	}

	public String url(String pathAndQuery) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + pathAndQuery;
	}

	public String last() {
		return requests.get(requests.size() - 1);
	}

	public void put(String path, String body) {
		bodies.put(path, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public void stop() {
		http.stop(0);
	}

	public static Bitmap solid(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	public static byte[] png(int w, int h, int color) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		solid(w, h, color).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
