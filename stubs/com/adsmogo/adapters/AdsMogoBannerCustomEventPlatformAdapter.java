// Stand-in for the AdsMogo SDK's base of an app's custom banner adapter: it holds the ration
// (APPID_1, APPID_2) and the config (activity, container) an adapter works with, puts the
// adapter's view into the container and hands its success or failure back to the config.
package com.adsmogo.adapters;

import android.app.Activity;
import android.view.View;

import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

public abstract class AdsMogoBannerCustomEventPlatformAdapter {
	private final AdsMogoConfigInterface configInterface;
	private final Ration ration;

	public AdsMogoBannerCustomEventPlatformAdapter(AdsMogoConfigInterface configInterface,
			Ration ration) {
		this.configInterface = configInterface;
		this.ration = ration;
	}

	public abstract void startRequestBannerAd();

	public abstract void onFinishClearCache();

	protected Activity getAdsMogoActivity() {
		return configInterface.getActivity();
	}

	protected String getAPPID_1() {
		return ration.key;
	}

	protected String getAPPID_2() {
		return ration.key2;
	}

	protected void addAdView(View view) {
		configInterface.getAdContainer().addView(view);
	}

	protected void notifyAdsmogoAdRequestAdSuccess() {
		configInterface.onCustomAdResult(ration, true);
	}

	protected void notifyAdsmogoAdRequestAdFail() {
		configInterface.onCustomAdResult(ration, false);
	}
}
