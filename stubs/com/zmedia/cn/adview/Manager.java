// Stand-in for the Zmedia SDK's manager: it keeps the publish id the banners request with.
package com.zmedia.cn.adview;

import android.content.Context;

public class Manager {
	private static String publishID;

	public static void setPublishID(String id, Context context) {
		publishID = id;
	}

	static String getPublishID() {
		return publishID;
	}
}
