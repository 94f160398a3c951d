/*
 * Adapts the InMobi interstitial SDK to the mediation interstitial base class. handle reads
 * ACCOUNT_ID and PLACEMENT_ID from the ration's netset JSON, calls startFullTimer and initialises
 * the SDK. It then loads an ad whose listener relays load, show, dismiss and click events through
 * the base class's send methods. showInterstitialAd displays the ad only once it is ready. A
 * timeout or any exception during setup is reported as a failed request.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;

import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.taobao.newxp.network.SDKEntity;

import java.util.Map;

import org.json.JSONObject;

public class InmobiInterstitialSdkAdapter extends MMUInterstitalAdapter {
	// 广告对象
	InMobiInterstitial mIMAdInterstitial;

	public InmobiInterstitialSdkAdapter(
			MMUConfigInterface config, SDKEntity.Ration ration) {
		super(config, ration);
	}

	@Override
	public void handle() {

		try {
			// If the base handle throws, the exception is printed and no ad is requested or
			// reported.
			super.handle();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		final Activity activity = configCenter.getActivity();
		// With no activity, nothing is loaded and the request is reported as failed.
		if (activity != null)
			try {
				// 参看第三方文档,初始化参数,填入appId,和广告位ID
				JSONObject jsonObject = new JSONObject(getRation().netset);
				// Both keys must be present in netset. A missing key or malformed JSON throws, and
				// the catch below reports that as a failed request.
				String ACCOUNT_ID = jsonObject.getString("ACCOUNT_ID");
				long PLACEMENT_ID = jsonObject.getLong("PLACEMENT_ID");

				startFullTimer();

				// 日志级别
				InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
				// 初始化
				InMobiSdk.init(activity, ACCOUNT_ID);
				// 实例化插页广告
				mIMAdInterstitial = new InMobiInterstitial(activity,
						PLACEMENT_ID,
						new InMobiInterstitial.InterstitialAdListener() {

							@Override
							public void onAdLoadSucceeded(
									InMobiInterstitial adInterstitial) {
								// 插屏是利用这个方法判断是否请求回来广告
								MMLog.i(MMLog.ALIMM_TAG,
										"InMobiSDK-> onAdLoadSucceeded, adInterstitial: "
										+ adInterstitial);
								// Only load success counts as a successful request; the ad is
								// shown later, by showInterstitialAd.
								sendInterstitialRequestSuccess();
							}

							/**
							 * 广告请求失败
							 */
							@Override
							public void onAdLoadFailed(
									InMobiInterstitial adInterstitial,
									InMobiAdRequestStatus arg1) {
								MMLog.i(MMLog.ALIMM_TAG,
										"InMobiSDK-> onAdRequestFailed, onAdLoadFailed: "
										+ adInterstitial + " ,errorCode: "
										+ arg1.getMessage());
								sendInterstitialRequestResult(
										false,
										String.format(
												"ad request fail code is %s",
												arg1.getMessage()));
							}

							@Override
							public void onAdDisplayed(
									InMobiInterstitial adInterstitial) {
								MMLog.i(MMLog.ALIMM_TAG,
										"InMobiSDK-> onAdDisplayed, adInterstitial: "
										+ adInterstitial);
								sendInterstitialShowSucceed();
							}

							/**
							 * 关闭广告执行的方法
							 */
							@Override
							public void onAdDismissed(
									InMobiInterstitial adInterstitial) {
								MMLog.i(MMLog.ALIMM_TAG,
										"InMobiSDK-> onDismissInterstitialScreen, adInterstitial: "
										+ adInterstitial);
								sendInterstitialCloseed(false);
							}

							// Interaction and reward events are not relayed to the base class.
							@Override
							public void onAdInteraction(
									InMobiInterstitial adInterstitial,
									Map<Object, Object> arg1) {

							}

							/**
							 * 不执行任何方法
							 */
							@Override
							public void onAdRewardActionCompleted(
									InMobiInterstitial adInterstitial,
									Map<Object, Object> arg1) {

							}

							/**
							 * 点击广告执行的方法
							 */
							@Override
							public void onUserLeftApplication(
									InMobiInterstitial adInterstitial) {
								MMLog.i(MMLog.ALIMM_TAG,
										"InMobiSDK-> onUserLeftApplication, adInterstitial: "
										+ adInterstitial);
								// Leaving the application is what gets counted as a click.
								sendInterstitialClickCount();
							}
						});

				// 请求广告
				mIMAdInterstitial.load();
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from parsing, SDK init or ad construction becomes a failed request
				// carrying the exception message.
				sendInterstitialRequestResult(
						false,
						String.format("ad request Exception msg is %s",
								e.getMessage()));
				MMLog.e(MMLog.ALIMM_TAG, "Inmobi err :" + e);
			}
		else
			sendInterstitialRequestResult(false, "activity is null");
	}

	@Override
	public SDKEntity.Ration click() {
		// Returns the ration this adapter was built with.
		return getRation();
	}

	@Override
	public void finish() {
		// 日志
		MMLog.d(MMLog.ALIMM_TAG, "Inmobi finish");
	}

	@Override
	public void requestTimeOut() {
		// 日志
		MMLog.e(MMLog.ALIMM_TAG, "inmobiSdk time out");
		// A timeout is reported the same way as a load failure.
		sendInterstitialRequestResult(false, "ad request timeout");
	}

	@Override
	public void showInterstitialAd() {
		try {
			// If the base check throws, nothing is shown and no result is sent.
			super.showInterstitialAd();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// 判断是不是准备完毕
		if (mIMAdInterstitial != null && mIMAdInterstitial.isReady()) {
			// 显示广告
			mIMAdInterstitial.show();
		} else {
			// Covers both a missing ad object and an ad that has not finished loading; either case
			// is reported as a failed request.
			sendInterstitialRequestResult(false, String.format(
					"ad request fail msg is %s",
					"Inmobi mIMAdInterstitial is null"));
		}
	}

	@Override
	public void sendAdapterCancel() {

	}

}
