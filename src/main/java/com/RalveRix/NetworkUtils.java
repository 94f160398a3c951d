/*
 * Answers connectivity questions from the active network that ConnectivityManager reports. Each
 * check reads it afresh on every call.
 */
package com.RalveRix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态，取自ConnectivityManager的当前活动网络
 */
public class NetworkUtils {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If the system gives no ConnectivityManager, there is no active network, so every check
		// returns false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 是否联网 */
	public static boolean isConnectInternet(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** 是否通过wifi联网 */
	public static boolean isConnectWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 是否通过手机网络联网 */
	public static boolean isPhoneConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
