// Stand-in for the AdsMogo offer wall (score wall). It keeps the user's points total in memory
// (for the process, as the offer server would keep it) and, once init has its app key, reports
// the total to every points callback after add, spend and refresh (posted on the main looper).
// Spending more than the total fails: the total stays and the failure is logged. showOffer shows
// the wall, a dialog with a plain placeholder block; offerShowed tells whether it is up.
package com.adsmogo.offers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import standin.OldSdkPlaceholder;

public class MogoOffer {
	private static final String TAG = "MogoOffer";

	public static boolean offerShowed = false;

	private static String appKey;
	private static String offerListTitle;
	private static String offerEntranceMsg;
	private static boolean scoreVisible = true;
	private static long points;
	private static final List<MogoOfferPointCallBack> callBacks = new ArrayList<MogoOfferPointCallBack>();
	private static AlertDialog wall;

	public static void init(Context context, String key) {
		appKey = key;
	}

	public static void setOfferListTitle(String title) {
		offerListTitle = title;
	}

	public static void setOfferEntranceMsg(String msg) {
		offerEntranceMsg = msg;
	}

	public static void setMogoOfferScoreVisible(boolean visible) {
		scoreVisible = visible;
	}

	public static void addPointCallBack(MogoOfferPointCallBack callBack) {
		callBacks.add(callBack);
	}

	public static void RefreshPoints(Context context) {
		if (ready("refresh"))
			report();
	}

	public static void addPoints(Context context, int point) {
		if (!ready("add"))
			return;
		points += point;
		report();
	}

	public static void spendPoints(Context context, int point) {
		if (!ready("spend"))
			return;
		if (point > points)
			Log.w(TAG, "spend " + point + " failed: only " + points + " points");
		else
			points -= point;
		report();
	}

	public static void clear(Context context) {
		callBacks.clear();
		if (wall != null)
			wall.dismiss();
		wall = null;
		offerShowed = false;
	}

	public static void showOffer(Activity activity) {
		if (!ready("show"))
			return;
		String title = offerListTitle == null ? offerEntranceMsg : offerListTitle;
		if (scoreVisible)
			title = title + " (" + points + ")";
		wall = new AlertDialog.Builder(activity).setTitle(title)
				.setView(OldSdkPlaceholder.make(activity, Color.rgb(0, 128, 64))).create();
		wall.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				offerShowed = false;
			}
		});
		wall.show();
		offerShowed = true;
	}

	private static boolean ready(String what) {
		if (appKey == null || appKey.length() == 0) {
			Log.w(TAG, what + " failed: init has no app key");
			return false;
		}
		return true;
	}

	private static void report() {
		final long total = points;
		final List<MogoOfferPointCallBack> targets = new ArrayList<MogoOfferPointCallBack>(callBacks);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (MogoOfferPointCallBack callBack : targets)
					callBack.updatePoint(total);
			}
		});
	}
}
