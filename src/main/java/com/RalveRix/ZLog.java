/*
 * Wraps android.util.Log so that logging can be switched off at run time. Each method, with or
 * without an exception argument, forwards to the matching Log level only while logState is true.
 */
package com.RalveRix;

import android.util.Log;

public class ZLog {
	/**
	 * OPEN equals true and CLOSE equals false, matching the two values logState can take.
	 */
	public static final boolean OPEN = true;
	public static final boolean CLOSE = false;
	/**
	 * Checked on every call, so setting it false silences all later calls made through this class.
	 */
	public static boolean logState = true; // true 开启打印 ; false 关闭打印

	
	
	public static void e(String tag, String msg) {
		if (logState) {
			Log.e(tag, msg);
		}
	}
	
	public static void d(String tag, String msg) {
		if (logState) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (logState) {
			Log.w(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (logState) {
			Log.v(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (logState) {
			Log.i(tag, msg);
		}
	}
	
	
	
	
	
	public static void i(String tag, String msg, Exception e) {
		if (logState) {
			Log.i(tag, msg, e);
		}
	}
	public static void e(String tag, String msg, Exception e) {
		if (logState) {
			Log.e(tag, msg ,e);
		}
	}
	
	public static void d(String tag, String msg, Exception e) {
		if (logState) {
			Log.d(tag, msg,e);
		}
	}

	public static void w(String tag, String msg, Exception e) {
		if (logState) {
			Log.w(tag, msg,e);
		}
	}

	public static void v(String tag, String msg, Exception e) {
		if (logState) {
			Log.v(tag, msg,e);
		}
	}
}
