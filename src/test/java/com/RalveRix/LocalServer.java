package com.RalveRix;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/** A small HTTP server on 127.0.0.1 for the tests: answers each path+query, null gives a 404. */
public final class LocalServer {
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public LocalServer(Function<String, String> answer) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String uri = ex.getRequestURI().toString();
			requests.add(uri);
			ex.getRequestBody().readAllBytes();
			String body = answer.apply(uri);
			byte[] out = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
	}

	public String url(String pathAndQuery) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + pathAndQuery;
	}

	public void stop() {
		server.stop(0);
	}
}
