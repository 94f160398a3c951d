/*
 * Static wrapper around the MogoOffer score-wall SDK. initMogoOffer initializes the SDK with the
 * app's Mogo ID, sets the wall's list title and entrance name, hides the score display, and routes
 * every point update to the caller's MogoOfferListener. The other methods pass straight through to
 * the SDK, so the SDK is initialized only when initMogoOffer runs.
 */
package com.RalveRix.mogooffer;

import android.app.Activity;
import android.content.Context;

import com.RalveRix.Ad.AdManager;
import com.adsmogo.offers.MogoOffer;
import com.adsmogo.offers.MogoOfferPointCallBack;

public class MogoOfferHelper {

	public static void initMogoOffer(Context context, final MogoOfferListener listener) {
		MogoOffer.init(context, AdManager.getMogoID());
		MogoOffer.setOfferListTitle("获取分值");// 设置积分墙列表标题
		MogoOffer.setOfferEntranceMsg("商城");// 设置积分墙入口名称
		MogoOffer.setMogoOfferScoreVisible(false);// 设置是否显示分值
		MogoOffer.addPointCallBack(new MogoOfferPointCallBack() {

			@Override
			public void updatePoint(long point) {
				listener.updatePoint(point);
			}
		});

		// The refresh comes after the callback is registered, so any point update it produces
		// reaches the listener.
		MogoOffer.RefreshPoints(context);
	}

	public static void spendPoints(Context context, int point) {
		MogoOffer.spendPoints(context, point);
	}

	public static void addPoints(Context context, int point) {
		MogoOffer.addPoints(context, point);
	}

	public static void RefreshPoints(Context context) {
		MogoOffer.RefreshPoints(context);
	}

	public static void clear(Context context) {
		MogoOffer.clear(context);
	}

	public static void showOffer(Activity activity) {
		MogoOffer.showOffer(activity);
	}

	public static boolean isOfferShowed() {
		return MogoOffer.offerShowed;

	}

	public interface MogoOfferListener {
		void updatePoint(long point);
	}
}
