/*
 * Holds the library's shared Context, a blocking HTTP helper and an MD5 hex helper. visitUrl runs
 * one GET or POST with 10-second connect and read timeouts. It returns the body only for a 2xx
 * reply and logs and returns null otherwise. Other classes in the library, such as ClientLog and
 * MD5Util, build on these two helpers.
 */
package com.RalveRix;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 库的公共入口：调用者设置的上下文、网络访问和MD5。
 */
public final class RalveRix {
	/**
	 * The Context the library works in; the caller sets it before using JokeMgr, FLFile and the
	 * like.
	 */
	public static Context app = null;

	/**
	 * 访问网络地址
	 * @param url 地址
	 * @param postData null时GET，否则POST这些字节
	 * @param form POST时是否为表单编码
	 * @return 应答内容(UTF-8)，失败或非2xx应答时为null
	 */
	public static String visitUrl(String url, byte[] postData, boolean form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (postData != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						form ? "application/x-www-form-urlencoded" : "application/octet-stream");
				// Fixed-length streaming sends a Content-Length equal to postData.length. The
				// connection streams the body instead of buffering a copy first.
				conn.setFixedLengthStreamingMode(postData.length);
				OutputStream os = conn.getOutputStream();
				os.write(postData);
				os.close();
			}
			int code = conn.getResponseCode();
			// Any status outside 200–299, such as a 404 or a redirect the connection did not
			// follow, gives null instead of an error body.
			if (code < 200 || code >= 300) {
				ZLog.e("RalveRix", "visit url failed, code " + code + ": " + url);
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			is.close();
			return baos.toString("UTF-8");
		} catch (Exception e) {
			ZLog.e("RalveRix", "visit url exception: " + e.getMessage());
			return null;
		} finally {
			// The finally block disconnects on every path, including the early return for a
			// non-2xx status and any exception.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 小写十六进制的MD5
	 */
	public static String md5sum(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns a byte such as -1 into 255, which prints as ff. Each of the 16
				// digest bytes gives exactly two digits, 32 characters in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Null, not an exception, is returned if MD5 is unavailable or the digest fails.
			return null;
		}
	}
}
