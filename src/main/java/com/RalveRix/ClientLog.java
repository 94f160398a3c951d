/*
 * Builds one client log record and sends it as a GET request to the log address. A record is made
 * with createLog, filled through the chained setters, then sent with send. Every field becomes a
 * URL-encoded query parameter. Delivery goes through RalveRix.visitUrl, either on the caller's
 * thread or on a ThreadUtils background task, and a failed delivery is only logged.
 */
package com.RalveRix;

import com.RalveRix.thread.ThreadUtils;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 客户端日志：一条记录的字段作为URL参数发送到日志地址
 */
public class ClientLog {
	private static final String TAG = "ClientLog";
	public static final String LOG_URL = "http://clientlog.example/clientlog";

	/**
	 * A LinkedHashMap keeps the parameters in the order they were first set. Setting a key again
	 * replaces its value but keeps its place, so setDatatype twice still gives one datatype
	 * parameter.
	 */
	private Map<String, String> fields = new LinkedHashMap<String, String>();

	public static ClientLog createLog() {
		return new ClientLog();
	}

	public ClientLog setDatatype(String datatype) {
		fields.put("datatype", datatype);
		return this;
	}

	public ClientLog setDataitem(String dataitem) {
		fields.put("dataitem", dataitem);
		return this;
	}

	public ClientLog setAttrs(String key, String value) {
		fields.put(key, value);
		return this;
	}

	/**
	 * @param async true时在后台线程发送
	 */
	public void send(boolean async) {
		// The URL is built on the calling thread, before the task is queued. Setter calls made
		// after send therefore do not change what is sent.
		final String url = buildUrl();
		if (async) {
			ThreadUtils.executor(new Runnable() {
				@Override
				public void run() {
					deliver(url);
				}
			});
		} else {
			deliver(url);
		}
	}

	private String buildUrl() {
		StringBuilder sb = new StringBuilder(LOG_URL);
		char sep = '?';
		for (Map.Entry<String, String> e : fields.entrySet()) {
			try {
				// A null value is sent as an empty parameter, so setAttrs("k", null) adds k=.
				sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			} catch (Exception ex) {
				ZLog.e(TAG, "encode field failed: " + e.getKey());
			}
			sep = '&';
		}
		return sb.toString();
	}

	private static void deliver(String url) {
		if (RalveRix.visitUrl(url, null, false) == null) {
			ZLog.e(TAG, "send client log failed: " + url);
		}
	}
}
