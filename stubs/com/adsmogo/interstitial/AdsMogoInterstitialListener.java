// Stand-in for the AdsMogo SDK's interstitial listener interface (the callbacks
// AdsMogoInterstitial makes).
package com.adsmogo.interstitial;

import android.view.View;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adapters.AdsMogoInterstitialCustomEventPlatformAdapter;

public interface AdsMogoInterstitialListener {
	void onInitFinish();

	void onInterstitialClickAd(String adName);

	void onInterstitialRealClickAd(String adName);

	View onInterstitialGetView();

	boolean onInterstitialClickCloseButton();

	void onInterstitialCloseAd(boolean isAutomaticClosing);

	void onVideoReward(String adName, double count);

	Class<? extends AdsMogoInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
			AdsMogoCustomEventPlatformEnum enumIndex);

	void onShowInterstitialScreen(String adName);

	boolean onInterstitialStaleDated(String adName);
}
