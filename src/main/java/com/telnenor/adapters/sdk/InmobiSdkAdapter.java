/*
 * Adapts the InMobi banner SDK to the mediation banner base class. handle starts the timer and
 * reads ACCOUNT_ID and PLACEMENT_ID from the ration's netset JSON. It then initialises the SDK and
 * builds a banner with auto-refresh off. The banner is added, centred, to the host view at the
 * configured size in pixels, and then loaded. Only load success and failure reach sendResult;
 * every other banner event is just logged.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.telnenor.adapters.MMUBannerAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.telnenor.mobile.sdk.config.system.bridge.CMPluginBridge;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.taobao.newxp.network.SDKEntity;

import java.util.Map;

import org.json.JSONObject;

public class InmobiSdkAdapter extends MMUBannerAdapter {
	private InMobiBanner mIMAdView;

	public InmobiSdkAdapter(MMUConfigInterface config,
			SDKEntity.Ration ration) {
		super(config, ration);
	}

	@Override
	public void handle() {
		MMLog.i(MMLog.ALIMM_TAG + "inmobi handle");
		try {
			super.handle();
		} catch (NullPointerException e) {
			return;
		}

		// 获取当前进入应用界面的activity
		Activity activity = configCenter.getActivity();
		if (activity == null) {
			// With no activity no banner is created, so the failure result carries a null view.
			sendResult(false, null, "activity is null");
		} else {
			try {
				// 开启超时监测
				startTimer();

				// 第三方文档，请填入appid和广告位id
				JSONObject jsonObject = new JSONObject(getRation().netset);
				String ACCOUNT_ID = jsonObject.getString("ACCOUNT_ID");
				long PLACEMENT_ID = jsonObject.getLong("PLACEMENT_ID");
				
				InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

				InMobiSdk.init(activity, ACCOUNT_ID);

				// 将dip值转成像素px值
				int adWidth = (int) CMPluginBridge.dipToPixels(width);
				// Both sizes come from the base class's width and height via dipToPixels, and the
				// cast truncates any fraction, so 100.75 becomes 100.
				int adHeight = (int) CMPluginBridge.dipToPixels(height);

				// The banner is created, given its listener and added to the layout before load is
				// called, so the callbacks always find mIMAdView already set.
				mIMAdView = new InMobiBanner(activity, PLACEMENT_ID);
				// 关闭此广告位的自动刷新
				mIMAdView.setEnableAutoRefresh(false);
				mIMAdView.setListener(new InMobiBanner.BannerAdListener() {

					@Override
					public void onUserLeftApplication(InMobiBanner adView) {
						MMLog.d(MMLog.ALIMM_TAG
								+ "InMobiSDK-> onUserLeftApplication, adView: "
								+ adView);

					}

					@Override
					public void onAdRewardActionCompleted(InMobiBanner adView,
							Map<Object, Object> arg1) {
						MMLog.d(MMLog.ALIMM_TAG
								+ "InMobiSDK-> onAdRewardActionCompleted, adView: "
								+ adView);

					}

					/**
					 * 广告刷新回来
					 */
					@Override
					public void onAdLoadSucceeded(InMobiBanner adView) {
						MMLog.d(MMLog.ALIMM_TAG
								+ "InMobiSDK-> onAdLoadSucceeded, adView: "
								+ adView);
						// Passes the field, not the callback's adView argument, as the result
						// view.
						sendResult(true, mIMAdView, null);
					}

					/**
					 * 收到广告失败
					 */
					@Override
					public void onAdLoadFailed(InMobiBanner adView,
							InMobiAdRequestStatus arg1) {
						MMLog.i(MMLog.ALIMM_TAG
								+ "InMobiSDK-> onAdLoadFailed, adView: "
								+ adView + " ,errorCode: "
								+ arg1.getMessage());
						sendResult(false, mIMAdView,
								String.format("ad request fail msg is %s",
										arg1.getMessage()));
					}

					/**
					 * 点击了广告
					 */
					@Override
					public void onAdInteraction(InMobiBanner adView,
							Map<Object, Object> adPressed) {
						MMLog.i(MMLog.ALIMM_TAG
								+ "InMobiSDK-> onAdInteraction, adView: "
								+ adView);
					}

					/**
					 *广告展示
					 */
					@Override
					public void onAdDisplayed(InMobiBanner adView) {
						MMLog.i(MMLog.ALIMM_TAG
								+ "InMobiSDK-> onAdDisplayed, adView: "
								+ adView);

					}

					/**
					 * 广告消失
					 */
					@Override
					public void onAdDismissed(InMobiBanner adView) {
						MMLog.i(MMLog.ALIMM_TAG
								+ "InMobiSDK-> onAdDismissed, adView: "
								+ adView);

					}
				});

				// The layout uses the pixel sizes and centres the banner in its parent.
				RelativeLayout.LayoutParams pRLLP = new RelativeLayout.LayoutParams(
						adWidth, adHeight);
				pRLLP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				// The view goes into the host layout before load, so it is already attached while
				// the request runs.
				mMUConfigInterface.addMogoView(mIMAdView, pRLLP);

				// 请求广告位信息
				mIMAdView.load();
			} catch (Exception e) {
				MMLog.e(MMLog.ALIMM_TAG + "inmobi err :" + e.getMessage());
				// Setup exceptions, including missing netset keys, report failure with no view.
				sendResult(false, null,
						String.format("ad request Exception msg is %s",
								e.getMessage()));
			}
		}
	}

	@Override
	public SDKEntity.Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		// 日志
		MMLog.d(MMLog.ALIMM_TAG + "Inmobi finish");
		if (mIMAdView != null) {
			// Only the reference is cleared here; no SDK call is made on the banner.
			mIMAdView = null;
		}
	}

	@Override
	public void requestTimeOut() {
		// 日志
		MMLog.e(MMLog.ALIMM_TAG + "inmobiSdk time out");
		// A timeout still hands over the current banner field, which is null if handle never got
		// as far as creating it.
		sendResult(false, mIMAdView, "ad request timeout");

	}
}
