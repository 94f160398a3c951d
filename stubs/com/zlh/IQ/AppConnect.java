// Stand-in for the com.zlh.IQ (Waps) offer wall's connection. getInstance(id, channel, context)
// connects with the app id; getInstance(context) gives the connection made (an unconnected one
// if there is none). The user's points total is kept in memory (for the process, as the offer
// server would keep it); award, spend and get report it to the notifier (posted on the main
// looper), or report failure when not connected or when spending more than the total.
// showOffers shows the wall, a dialog with a plain placeholder block; close ends the connection.
package com.zlh.IQ;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import standin.OldSdkPlaceholder;

public class AppConnect {
	private static final String CURRENCY = "积分";

	private static AppConnect instance;
	private static int points;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String appId;
	private AlertDialog wall;

	private AppConnect(String appId) {
		this.appId = appId;
	}

	public static synchronized AppConnect getInstance(String appId, String channel, Context context) {
		if (instance == null || instance.appId == null)
			instance = new AppConnect(appId);
		return instance;
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null)
			instance = new AppConnect(null);
		return instance;
	}

	public void awardPoints(int amount, UpdatePointsNotifier notifier) {
		change(amount, notifier);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		change(-amount, notifier);
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		change(0, notifier);
	}

	private void change(final int delta, final UpdatePointsNotifier notifier) {
		handler.post(new Runnable() {
			public void run() {
				String error = null;
				synchronized (AppConnect.class) {
					if (appId == null || appId.length() == 0)
						error = "not connected";
					else if (points + delta < 0)
						error = "not enough " + CURRENCY + ": " + points;
					else
						points += delta;
				}
				if (error == null)
					notifier.getUpdatePoints(CURRENCY, points);
				else
					notifier.getUpdatePointsFailed(error);
			}
		});
	}

	public void showOffers(Activity activity) {
		if (appId == null || appId.length() == 0)
			return;
		wall = new AlertDialog.Builder(activity).setTitle(CURRENCY + " " + points)
				.setView(OldSdkPlaceholder.make(activity, Color.rgb(0, 100, 0))).create();
		wall.show();
	}

	public void close() {
		if (wall != null)
			wall.dismiss();
		wall = null;
		synchronized (AppConnect.class) {
			if (instance == this)
				instance = null;
		}
	}
}
