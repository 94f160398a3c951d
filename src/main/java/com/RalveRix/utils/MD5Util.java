/*
 * Gives the lowercase hex MD5 of a string's UTF-8 bytes, using RalveRix.md5sum.
 */
package com.RalveRix.utils;

import com.RalveRix.RalveRix;

import java.nio.charset.StandardCharsets;

public class MD5Util {
	/**
	 * 字符串(UTF-8字节)的小写十六进制MD5
	 */
	public static String MD5Encode(String origin) {
		return RalveRix.md5sum(origin.getBytes(StandardCharsets.UTF_8));
	}
}
