/*
 * Wraps the AppConnect points SDK in static calls. initWapOffer stores the listener and creates
 * the SDK instance for the given id. After that, add, spend and refresh each pass the new balance
 * to that listener, and failure callbacks are ignored.
 */
package com.RalveRix.wapoffer;

import android.app.Activity;
import android.content.Context;

import com.zlh.IQ.AppConnect;
import com.zlh.IQ.UpdatePointsNotifier;

public class WapOfferHelper {

	/**
	 * Every points callback shares this listener and calls it without a null check, so
	 * initWapOffer must set it before any points call.
	 */
	public static WapOfferListener listener;

	public static void initWapOffer(Context ctx, WapOfferListener _listener,
			String id) {
		listener = _listener;
		AppConnect.getInstance(id, "waps", ctx);
	}

	public static void addPoints(Context ctx, int point) {
		AppConnect.getInstance(ctx).awardPoints(point,
				new UpdatePointsNotifier() {

					@Override
					public void getUpdatePoints(String arg0, int arg1) {
						// arg1 is the balance the SDK reports back, and arg0 is not used.
						listener.updatePoints(arg1);
					}

					@Override
					public void getUpdatePointsFailed(String arg0) {

					}
				});
	}

	public static void spendPoints(Context ctx, int point) {
		AppConnect.getInstance(ctx).spendPoints(point,
				new UpdatePointsNotifier() {
					@Override
					public void getUpdatePoints(String arg0, int arg1) {
						listener.updatePoints(arg1);
					}

					@Override
					public void getUpdatePointsFailed(String arg0) {

					}
				});
	}

	public static void refreshPoints(Context ctx) {
		AppConnect.getInstance(ctx).getPoints(new UpdatePointsNotifier() {
			@Override
			public void getUpdatePoints(String arg0, int arg1) {
				listener.updatePoints(arg1);
			}

			@Override
			public void getUpdatePointsFailed(String arg0) {

			}
		});
	}

	public static void clear(Context ctx) {
		AppConnect.getInstance(ctx).close();
	}

	public static void showOffer(Activity activity) {
		AppConnect.getInstance(activity).showOffers(activity);
	}

	public interface WapOfferListener {
		void updatePoints(int pointNum);
	}

}
