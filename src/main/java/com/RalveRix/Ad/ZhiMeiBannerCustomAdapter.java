/*
 * Custom mogo banner adapter that serves banners from the zmedia BannerAdView.
 * startRequestBannerAd builds the view and maps its impression callbacks to the SDK's success and
 * failure notices. onFinishClearCache drops the view reference.
 */
package com.RalveRix.Ad;

import android.app.Activity;

import com.RalveRix.ZLog;
import com.adsmogo.adapters.AdsMogoBannerCustomEventPlatformAdapter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.zmedia.cn.adview.BannerAdView;
import com.zmedia.cn.adview.Manager;
import com.zmedia.cn.adview.ZmediaListener;

public class ZhiMeiBannerCustomAdapter extends
		AdsMogoBannerCustomEventPlatformAdapter {
	private BannerAdView adView = null;
	public ZhiMeiBannerCustomAdapter(AdsMogoConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void startRequestBannerAd() {
		final Activity activity = getAdsMogoActivity();
		// No view can be built without an Activity, so failure is reported at once and nothing
		// else runs.
		if (activity == null) {
			notifyAdsmogoAdRequestAdFail();
			return;
		}
		// The publish ID from getAPPID_1 is set before the view is created with getAPPID_2.
		Manager.setPublishID(getAPPID_1(), activity);

		adView = new BannerAdView(activity, getAPPID_2());

		adView.setListener(new ZmediaListener() {

			@Override
			public void onRequestAd() {
				ZLog.v("zmeinotify", "onRequestAd");
			}

			@Override
			public void onImpressionAd() {
				ZLog.v("zmeinotify", "success");

				// Success is reported on impression, not on request, so onRequestAd alone never
				// completes the request.
				notifyAdsmogoAdRequestAdSuccess();
			}

			@Override
			public void onImpressionFailed() {
				ZLog.v("zmeinotify", "failed");
				notifyAdsmogoAdRequestAdFail();
			}

			@Override
			public void onClickAd() {
				ZLog.v("zmeinotify", "onClickAd");
			}
		});
		addAdView(adView);

	}

	@Override
	public void onFinishClearCache() {
		if(adView!=null){
			// Only the reference is released; the view gets no other cleanup here.
			adView = null;
		}
		
	}

}
